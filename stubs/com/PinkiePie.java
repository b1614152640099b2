// Stand-in for com.PinkiePie, which is no library: DianePie() stands where an ad call was and does
// nothing.
package com;

public class PinkiePie {
    public static void DianePie() {
    }
}
