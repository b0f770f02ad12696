package sgc.oilboy;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/** Downloads the content of a URL as a string */
public class HttpConnection{
    /**
     * Returns the body with line breaks removed, since lines are appended without separators. A
     * failure while connecting or reading reaches the caller as an IOException.
     */
    public String readUrl(String myurl) throws IOException{
        String data = "";
        InputStream iStream = null;
        HttpURLConnection urlConnection = null;
        try{
            URL url = new URL(myurl);
            // Creating an http connection to communicate with url
            urlConnection = (HttpURLConnection) url.openConnection();
            // Connecting to url
            urlConnection.connect();
            // Reading data from url
            iStream = urlConnection.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(iStream));
            StringBuffer sb  = new StringBuffer();
            String line = "";
            while( ( line = br.readLine())  != null)
                sb.append(line);
            data = sb.toString();
            br.close();
        }catch(Exception e){
            throw new IOException(e);
        }
        finally{
            // The stream and connection are released whether or not the read succeeded.
            if (iStream != null)
                iStream.close();
            if (urlConnection != null)
                urlConnection.disconnect();
        }
        return data;
    }
}
