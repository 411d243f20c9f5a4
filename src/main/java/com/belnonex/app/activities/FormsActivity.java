/*
 * Shows one sign-up form picked by position from the shared Constants.formsList: its HTML intro in
 * a WebView, a background chosen by id, and its current guest list, and lets the user add a name
 * to it. onCreate runs setUpView, which reads the intent extras, finds the views and calls
 * loadData to fill them, then setUpListener wires the toolbar back arrow and the sign-up button.
 * Pressing the button copies the upper-cased name and the form id into fields. FormCallBack then
 * posts them on a background thread and leaves the server's reply in fields that its UI-thread
 * step reads to redraw the list or show an error toast.
 */
package com.belnonex.app.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.belnonex.app.R;
import com.belnonex.app.connection.Constants;
import com.belnonex.app.connection.JSONParser;
import com.belnonex.app.model.Forms;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener, which is registered only on the sign-up button.
 */
public class FormsActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar mToolbar;
    private WebView intro;
    private EditText nameEntry;
    private Button signuo;
    private List<Forms> signup_forms;
    String title;
    private String strEntryName;
    /**
     * Id of the shown form, copied from the list entry on each click so the background task can
     * send it as form_id.
     */
    private int intID;
    private ListView guestList;
    private ArrayList<String> guestArray;
    private ArrayAdapter<String> adapter = null;
    /**
     * Message toasted on failure; reset to the not_sent string before every request and replaced
     * by the server's errors text when one is returned.
     */
    private String error;
    /**
     * Raw guest_list string from the last successful reply, written on the background thread and
     * parsed in onPostExecute.
     */
    private String guestListUpdated;
    /**
     * Either "success" or "error"; returned by doInBackground and compared in onPostExecute.
     */
    private String resultValue;
    private LinearLayout mainContent;
    JSONParser jParser = new JSONParser();
    /**
     * Position of the shown form in Constants.formsList, taken from the formItemID extra; every
     * lookup in loadData and onClick uses it.
     */
    int index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forms);
        // setUpView must run first, because setUpListener attaches listeners to the toolbar and
        // button that setUpView finds.
        setUpView();
        setUpListener();
    }

    public void setUpView() {
        // The intent must carry both extras, and formItemID must be a valid position in
        // Constants.formsList, or the later get(index) calls throw.
        Bundle b = getIntent().getExtras();
        title = b.getString("formtitle");
        index = b.getInt("formItemID");
        mToolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(title);
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.parseColor("#000000"));
        }
        getSupportActionBar().setTitle(title);

        mToolbar.setBackgroundColor(Color.parseColor(Constants.gallery_BackgroundColor));

        intro = (WebView) findViewById(R.id.intro);

        nameEntry = (EditText) findViewById(R.id.entername);
        signuo = (Button) findViewById(R.id.signup);
        guestList = (ListView) findViewById(R.id.guestlist);

        mainContent = (LinearLayout) findViewById(R.id.main_contentforms);

        // The activity reads the shared list directly rather than keeping its own copy of the form
        // entry.
        signup_forms = Constants.formsList;

        // Must exist before loadData, which appends the initial guest names to it.
        guestArray = new ArrayList<String>();
        loadData();
    }

    private void setUpListener() {
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        signuo.setOnClickListener(this);
    }

    private void loadData() {
        // Static flag left set for other screens to read; nothing here clears it.
        Constants.fromForms = true;
        intro.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        intro.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        if (signup_forms.get(index).getIntro() != null) {
            String introHtml = signup_forms.get(index).getIntro();
            String mime = "text/html";
            String encoding = "UTF-8";
            // The asset-folder base URL lets the relative font url in the style block load from
            // the app's assets; the intro HTML is inserted unchanged inside the body.
            intro.loadDataWithBaseURL("file:///android_asset/", "<html><head><style>@font-face {\n   font-family: 'myface';\n   src: url('hypatia-sans-pro.otf'); \n}\nbody { \n   font-family: 'myface';\n   color: black;\n   font-size: .1em;\n}\n</style></head><body>" + introHtml + "</body></html>", mime, encoding, "file:///android_asset/");
        }
        intro.setWebViewClient(new WebViewClient() {

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }
        });
        // Ids 1 to 30 select the matching drawable; any other id leaves the layout's own
        // background in place.
        switch (signup_forms.get(index).getBackground_id()) {
            case 1:
                mainContent.setBackgroundResource(R.drawable.background1);
                break;
            case 2:
                mainContent.setBackgroundResource(R.drawable.background2);
                break;
            case 3:
                mainContent.setBackgroundResource(R.drawable.background3);
                break;
            case 4:
                mainContent.setBackgroundResource(R.drawable.background4);
                break;
            case 5:
                mainContent.setBackgroundResource(R.drawable.background5);
                break;
            case 6:
                mainContent.setBackgroundResource(R.drawable.background6);
                break;
            case 7:
                mainContent.setBackgroundResource(R.drawable.background7);
                break;
            case 8:
                mainContent.setBackgroundResource(R.drawable.background8);
                break;
            case 9:
                mainContent.setBackgroundResource(R.drawable.background9);
                break;
            case 10:
                mainContent.setBackgroundResource(R.drawable.background10);
                break;
            case 11:
                mainContent.setBackgroundResource(R.drawable.background11);
                break;
            case 12:
                mainContent.setBackgroundResource(R.drawable.background12);
                break;
            case 13:
                mainContent.setBackgroundResource(R.drawable.background13);
                break;
            case 14:
                mainContent.setBackgroundResource(R.drawable.background14);
                break;
            case 15:
                mainContent.setBackgroundResource(R.drawable.background15);
                break;
            case 16:
                mainContent.setBackgroundResource(R.drawable.background16);
                break;
            case 17:
                mainContent.setBackgroundResource(R.drawable.background17);
                break;
            case 18:
                mainContent.setBackgroundResource(R.drawable.background18);
                break;
            case 19:
                mainContent.setBackgroundResource(R.drawable.background19);
                break;
            case 20:
                mainContent.setBackgroundResource(R.drawable.background20);
                break;
            case 21:
                mainContent.setBackgroundResource(R.drawable.background21);
                break;
            case 22:
                mainContent.setBackgroundResource(R.drawable.background22);
                break;
            case 23:
                mainContent.setBackgroundResource(R.drawable.background23);
                break;
            case 24:
                mainContent.setBackgroundResource(R.drawable.background24);
                break;
            case 25:
                mainContent.setBackgroundResource(R.drawable.background25);
                break;
            case 26:
                mainContent.setBackgroundResource(R.drawable.background26);
                break;
            case 27:
                mainContent.setBackgroundResource(R.drawable.background27);
                break;
            case 28:
                mainContent.setBackgroundResource(R.drawable.background28);
                break;
            case 29:
                mainContent.setBackgroundResource(R.drawable.background29);
                break;
            case 30:
                mainContent.setBackgroundResource(R.drawable.background30);
                break;
            default:
                break;
        }

        String strGuestList = signup_forms.get(index).getGuest_list();
        if (strGuestList != null) {
            // Names are quoted; skip the separators between them
            String[] FormsGuestList = strGuestList.split("\"");

            for (String str : FormsGuestList) {
                // For example, ["ann","bob"] splits into [, ann, the comma, bob and ]; the length
                // test keeps only ann and bob. Names of one or two characters are dropped as well.
                if ((str.length() > 2) && (str.compareTo(",") != 0)) {
                    System.out.println(str.toUpperCase());
                    guestArray.add(str.toUpperCase());
                }
            }
            // This list is shown upper-cased, matching how onClick upper-cases the name it sends.
            adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, android.R.id.text1, guestArray);
            guestList.setAdapter(adapter);
        }
    }

    @Override
    public void onClick(View v) {
        // Both values are stored in fields because doInBackground reads them off the UI thread
        // instead of taking parameters.
        strEntryName = nameEntry.getText().toString().toUpperCase();
        intID = signup_forms.get(index).getId();

        if (isValid()) {
            new FormCallBack().execute();
        }
    }

    private boolean isValid() {
        // Only a zero-length entry is rejected; a name made only of spaces passes and is sent.
        if ((strEntryName.compareTo("") == 0)) {
            Toast.makeText(this, "Please enter a Name!", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }


    class FormCallBack extends AsyncTask<String, String, String> {

        /**
         * Built with the activity as its context when the task object is created, before
         * onPreExecute shows it.
         */
        private ProgressDialog progressDialog = new ProgressDialog(FormsActivity.this);
        InputStream inputStream = null;

        protected void onPreExecute() {
            progressDialog.setMessage("Submitting name..");
            progressDialog.show();
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface arg0) {
                    // cancel(true) interrupts the request; AsyncTask does not call onPostExecute
                    // for a cancelled task, so no result toast or list update follows.
                    FormCallBack.this.cancel(true);
                }
            });
        }
        protected String doInBackground(String... args) {
            String url = Constants.FORM_URL;

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("form_guest", strEntryName));
            nameValuePairs.add(new BasicNameValuePair("form_id", String.valueOf(intID)));
            // A failed attempt reports this, not an earlier attempt's result.
            resultValue = "error";
            error = getString(R.string.not_sent);

            try
            {
                // Sends form_guest and form_id as a POST to Constants.FORM_URL and gets the parsed
                // JSON reply.
                JSONObject json = jParser.makeHttpRequest(url, "POST", nameValuePairs);

// org.json's getString turns a boolean true into "true", so both a JSON true and the string "true"
// count as success.
if(json.getString("success").compareTo("true")==0)
             {
                Log.e("xxx", "+++++++++" + json.toString());
                 JSONObject jObj = json.getJSONObject("data");

                 // Only the success path updates guestListUpdated; a failed reply leaves the value
                 // from any earlier success.
                 guestListUpdated = jObj.getString("guest_list");
                 resultValue = "success";
             }else
             {
                 // If the reply has no errors field, the JSONException below leaves the not_sent
                 // message in place.
                 error = json.getString("errors");
                 resultValue = "error";
             }
             }
            catch (IllegalStateException e)
            {Log.e("IllegalStateException", e.toString());
                e.printStackTrace();
            }
               catch (JSONException e)
            {
                Log.e("JSONException", e.toString());
                e.printStackTrace();
            }


            // After any caught exception this is still "error", so the user sees the not_sent
            // toast.
            return resultValue;
        }
        protected void onPostExecute(String result)
        {
            try
            {
                progressDialog.dismiss();
                // Runs on the UI thread, so it can touch the views and read the fields written by
                // doInBackground.
                if (result.compareTo("success") == 0)
                {
                    nameEntry.setText("");
                    Toast.makeText(FormsActivity.this, "Guest name added successfully!", Toast.LENGTH_SHORT).show();
                    // This local list hides the guestArray field, which keeps the names from
                    // loadData; unlike those, these names are not upper-cased, so they appear in
                    // the case the server returns.
                    ArrayList<String> guestArray = new ArrayList<String>();
                    if (guestListUpdated != null)
                    {
                        // Uses the same quote split and length filter as loadData.
                        String[] FormsGuestList = guestListUpdated.split("\"");

                        for(String str: FormsGuestList) {
                            if((str.length() > 2)&&str.compareTo(",")!=0) {
                                System.out.println(str);
                                guestArray.add(str);
                            }
                        }
                        adapter = new ArrayAdapter<String>(FormsActivity.this,android.R.layout.simple_list_item_1,android.R.id.text1,guestArray);
                        adapter.notifyDataSetChanged();
                        // Swapping in a new adapter replaces the displayed list entirely instead
                        // of appending to the old one.
                        guestList.setAdapter(adapter);
                    }

                } else
                {
                    // Shows either the server's errors text or the not_sent string set before the
                    // request.
                    Toast.makeText(FormsActivity.this, error, Toast.LENGTH_SHORT).show();
                }
            }
            catch (Exception e)
            {
                // The dialog is dismissed first in the try, so a failure while rebuilding the list
                // is only logged and the spinner does not stay on screen.
                Log.e("JSONException", "Error: " + e.toString());
            }
        }
    }
}
