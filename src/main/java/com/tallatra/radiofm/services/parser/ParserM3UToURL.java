/*
 * Downloads a playlist over HTTP and tries to return the stream address it names, choosing how to
 * read it from the extension argument. For m3u, the first line containing "http" is returned
 * whole. For any extension other than m3u and m3u8, the text from "http" onward is returned. The
 * m3u8 branch only collects lines into a map. Connection or read failures and playlists with no
 * matching line give null.
 */
package com.tallatra.radiofm.services.parser;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ParserM3UToURL {



    public static String parse(String finalURL,String extension) {
        String result = "";
        URL url;
        try {
            url = new URL(finalURL);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            InputStream inputStream=connection.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream) );
            StringBuffer stringBuffer = new StringBuffer();
            String line = "";
            // extension must not be null, because the resulting NullPointerException is not among
            // the caught exceptions and reaches the caller.
            if (extension.equals("m3u")) {
                while((line=reader.readLine())!=null){
                    if (line.contains("http")){
                        result=line;
                        connection.disconnect();
                        reader.close();
                        inputStream.close();
                        return result;
                    }else{
                        stringBuffer.append(line);
                    }

                }

            }else if(extension.equals("m3u8")){
                try {
                    // Wraps the same stream as reader but decodes it as UTF-8 rather than the
                    // platform default charset; reader is never read in this branch.
                    BufferedReader br = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                    String str;
                    HashMap<String, Integer> urlsMap = null;
                    Pattern pattern = Pattern.compile("\\d+");
                    while ((str = br.readLine()) != null) {
                        // The map only exists after the #EXTM3U header line, so #EXTINF tags
                        // before that header are ignored.
                        if (str.equals("#EXTM3U")) {
                            urlsMap = new HashMap<>();
                        }
                        else if (urlsMap != null && str.contains("#EXTINF")) {
                            // the line after #EXTINF holds the stream URL
                            Matcher patternMatcher = pattern.matcher(str);
                            // Maps the URL to the first digit run in the tag, e.g.
                            // "#EXTINF:-1,Name" gives 1 because the sign is not matched; a tag
                            // with no digits is skipped. This branch always falls through to
                            // return null.
                            if (patternMatcher.find()) {
                                // Consumes the following line as the key; at the end of the stream
                                // that key is null, which HashMap accepts.
                                urlsMap.put(br.readLine(), Integer.parseInt(patternMatcher.group(0)));
                            }
                        }

                    }
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            else{
                while((line=reader.readLine())!=null){
                    if (line.contains("http")){
                        connection.disconnect();
                        reader.close();
                        // Drops any prefix before "http", so a line such as File1= followed by an
                        // address yields only the address.
                        String server_url = line.substring(line.indexOf("http"));
                        Log.e("line",server_url);
                        return server_url;
                    }else{
                        stringBuffer.append(line);


                    }

                }
            }


            // Reached only when no line matched, so the connection and streams are closed before
            // falling through to null.
            connection.disconnect();
            reader.close();
            inputStream.close();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;





    }



}
