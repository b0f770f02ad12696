/*
 * Runs one HTTP GET off the main thread and returns the first line of the reply. Before the
 * request it shows a dialog on the given context, an authentication notice for MainActivity and a
 * progress dialog otherwise. When the result arrives it dismisses whichever dialog it made. The
 * callers shown here use execute(url).get() and so wait for the returned line.
 */
package sgc.oilboy;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

//AsyncTask for calling the webservice

public class ServiceCaller extends AsyncTask<String,Void,String>
{
    ProgressDialog progressDialog;
    Context c;
    private AlertDialog alertDialog ;

    boolean check=false;

    public ServiceCaller() {
    }

    public ServiceCaller(Context c) {
        this.c=c;
        check=true;
    }




    /* onPreExecute Method to creat and show the dialog*/
    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        Log.e(getClass().getName(),"onPreExecute context "+c);
        // The dialog type depends only on whether the context is a MainActivity.
        if(c instanceof MainActivity) {
            showAlerDialog();
        }else {
            showDialog();
        } }



/*authentication waiting dialog*/
    private void showAlerDialog() {
        alertDialog=new AlertDialog.Builder(c).create();
        alertDialog.setTitle("Authenticating");
        alertDialog.setMessage("Waiting for Authentication...");
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        alertDialog.show();

    }

    private void showDialog() {

        // Titled with the app name and showing the loading string from resources.
        progressDialog =new ProgressDialog(c);
        progressDialog.setTitle(c.getResources().getString(R.string.app_name));
        progressDialog.setMessage(c.getResources().getString(R.string.Trip_Start_Stop_Loading));
        progressDialog.show();

    }


//Reads the first line of the response from the given URL; an optional second parameter is sent as Basic auth
    @Override
    protected String doInBackground(String... parms) {
        Log.e(getClass().getName(),"doInBackground start ");

        URL url = null;
        try {
            // parms[0] is the URL; an optional parms[1] is the credential text placed after "Basic
            // ".
            url = new URL(parms[0]);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            Log.e(getClass().getName(), " exception " + e.getMessage());

        }



        HttpURLConnection client= null;
        try {
            client = (HttpURLConnection) url.openConnection();
            // The Authorization header is set only when a second parameter is passed.
            if(parms.length>1)
            {
                client.setRequestProperty("Authorization", "Basic " + parms[1]);
            }
            InputStream inputStream =client.getInputStream();
            BufferedReader bf=new BufferedReader(new InputStreamReader(inputStream));
            // Only the first line is read and the rest of the body is ignored; readLine gives null
            // for an empty body.
            String msg=bf.readLine();
            bf.close();
            return msg;
        } catch (IOException e) {
            Log.e("Error: ", e.getMessage(), e);
        } finally {
            if (client != null) {
                // Runs on both success and failure, so the connection is released either way.
                client.disconnect();
            }
        }
        Log.e(getClass().getName(),"doInBackground end ");
        // Reached only after an IOException, so the caller gets null.
        return null;
    }

    protected void onPostExecute(String msg)
    {
        super.onPostExecute(msg);
        Log.e(getClass().getName(),"onPostExecute ");

        // The screen may have closed while the request ran, taking its dialog's window with it.
        try {
            // Each run creates at most one of the two dialogs, so one branch is enough.
            if(progressDialog!=null){
                progressDialog.dismiss();
            }else if(alertDialog!=null){
                alertDialog.dismiss();
            }
        } catch (IllegalArgumentException e) {
            Log.e(getClass().getName(), "dialog already gone", e);
        }
    }
}
