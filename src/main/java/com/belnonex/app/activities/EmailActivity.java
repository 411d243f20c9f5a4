/*
 * Shows a form that sends an email through a server. The form has a message box, up to eight extra
 * fields described by an Emails object passed in the launching intent, and an optional disclaimer
 * checkbox. onCreate reads the extras, then setUpView finds the views, setData fills labels and
 * visibility from the Emails object, and setUpListener wires the buttons; each step uses fields
 * the step before it set. A valid send tap copies the inputs into strings and starts
 * EmailCallBack, which posts them from a background thread and closes the screen on success.
 */
package com.belnonex.app.activities;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belnonex.app.R;
import com.belnonex.app.connection.Constants;
import com.belnonex.app.connection.JSONParser;
import com.belnonex.app.model.Emails;
import com.belnonex.app.utill.Utill;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * Class for sending an email
 *
 */

public class EmailActivity extends BaseActivity {
	
	private Toolbar mToolbar;private LinearLayout mainContent;
	/**
	 * The eight TextInputLayouts carry the field labels as hints, while setData shows or hides the
	 * matching EditText inside each one.
	 */
	private TextInputLayout textInputLayout1,textInputLayout2,
	textInputLayout3,textInputLayout4,textInputLayout5,textInputLayout6,
	textInputLayout7,textInputLayout8,messageLayout;
	/**
	 * field1_value to field8_value take typed text, or a picked date when their field is a date
	 * field; messageContent is the only box isValid requires to be filled.
	 */
	private EditText field1_value,field2_value,field3_value,field4_value,field5_value,field6_value,field7_value,field8_value,messageContent;
	/**
	 * strEmailContent is shown read-only above the form; emailToSend is the recipient list after
	 * setData turns semicolons into commas.
	 */
	private String strEmailContent,emailToSend;
	private TextView emailContent;
	private CheckBox disclaimer;
   /* 
    * Field labels taken from the email object
    */
	private String strField1, strField2,strField3, strField4,
					strField5, strField6,strField7, strField8 ;
	/**
	 * Each flag makes its field take its value from a date picker dialog instead of the keyboard.
	 */
	private boolean field1_isDate,field2_isDate,field3_isDate,field4_isDate,
							field5_isDate,field6_isDate,field7_isDate,field8_isDate;
	/**
	 * booDisclaimerShow shows the checkbox; booDisclaimerValue also shows it and makes ticking it
	 * required before sending. boo_DisclaimerValue is set to false in both branches of setData.
	 */
	private boolean booDisclaimerShow,booDisclaimerValue,boo_DisclaimerValue;
	/* 
	 * String object is for TextFiled  values
	 */
	
	private String str_Field1, str_Field2,str_Field3, str_Field4,
	str_Field5, str_Field6,str_Field7, str_Field8;
	
	/**
	 * str_message is filled by submitData from the message box and sent as the body parameter.
	 */
	private String str_EmailContent,str_message;
	private	Button send;
    private String strDisclaimerText;  // for the disclaimer text
    /**
     * Starts as an empty string, so the toolbar title and the subject parameter are empty text
     * rather than null when the intent has no title extra.
     */
    private String title="";
    private List<Emails> emailList;
	private Emails emailObject;
	/**
	 * index holds the menuItemID extra. mYear, mMonth and mDay are shared by all eight date
	 * pickers and are reset to today's date each time one of them opens.
	 */
	private int index, mYear, mMonth, mDay;
	/**
	 * Holds the outcome of the most recent isValid call; isValid resets it to true at the start of
	 * every check.
	 */
	private boolean isValid = false;

	// JSON parser class
   	private JSONParser jParser = new JSONParser();
   	private String error, resultValue; // server response value
   	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_email);
		Bundle extras=getIntent().getExtras();
		
		// The title must be read here, before setUpView, because setUpView puts it on the toolbar.
		if(getIntent().hasExtra("title"))
	           title=extras.getString("title");
		
		
		if(getIntent().hasExtra("menuItemID"))
			index = extras.getInt("menuItemID");
		// This needs extras and an "EmailObject" entry. If there are no extras, extras is null
		// and this line throws. If "menuItemID" is absent, index stays 0.
		emailObject=(Emails) extras.getSerializable("EmailObject");		
		emailList=Constants.emailList;
		
		
		// Order matters: setData and setUpListener use the views found by setUpView, and the send
		// path reads the labels and flags that setData stores.
		setUpView();
		setData();
		setUpListener();
	}




	/**
	 * Validation runs before anything is copied or sent. An AsyncTask instance can run only once,
	 * so each valid tap builds a fresh EmailCallBack. The toolbar's back arrow just closes the
	 * activity.
	 */
	private void setUpListener() {
		
		send.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
					if(isValid()){
						// submitData runs on the UI thread before the task starts, so
						// doInBackground reads plain strings and never touches the views.
						submitData();
					new EmailCallBack().execute();}
			}
		});
		
		mToolbar .setNavigationOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	


	/**
	 * Shows one toast for each rule that fails and returns true only when all rules pass. The
	 * message test compares against the empty string, so a message made only of spaces passes. For
	 * example, an empty message with a required but unticked disclaimer shows two toasts and
	 * returns false.
	 */
	private boolean isValid() {
		isValid = true;
		
		if(messageContent.getText().toString().compareTo("") == 0 ){
			isValid = false;			
			Toast.makeText(this, "Please fill the Message field!", Toast.LENGTH_SHORT).show();
		}	
		
		// A disclaimer to confirm is always shown by setData, so this box is visible. A hidden
		// one is never checked. Both checks always run, so both toasts can show at once.
		if(booDisclaimerValue){
			if(!disclaimer.isChecked())
			{
				isValid = false;			
				Toast.makeText(this, "Please check the Disclaimer Checkbox!", Toast.LENGTH_SHORT).show();
			}
		}
		
		return isValid;
	}




	/**
	 * Uses each label to decide whether to read its field: a field with an empty label keeps the
	 * empty value setData gave it. For example, if only field1 and field3 have labels, fields 2
	 * and 4 to 8 are sent as empty values. Every label must be non-null, because compareTo is
	 * called on it.
	 */
	public void submitData(){
  
	    	if(strField1.compareTo("") != 0 ){
	    		str_Field1 = field1_value.getText().toString();
	    	}
	    	if(strField2.compareTo("") != 0 ){
	    		str_Field2 = field2_value.getText().toString();
	    	}
	    	if(strField3.compareTo("") != 0 ){
	    		str_Field3 = field3_value.getText().toString();
	    	}
	    	if(strField4.compareTo("") != 0 ){
	    		str_Field4 = field4_value.getText().toString();
	    	}
	    	if(strField5.compareTo("") != 0 ){
	    		str_Field5 = field5_value.getText().toString();
	    	}
	    	if(strField6.compareTo("") != 0 ){
	    		str_Field6 = field6_value.getText().toString();
	    	}
	    	if(strField7.compareTo("") != 0 ){
	    		str_Field7 = field7_value.getText().toString();
	    	}
	    	if(strField8.compareTo("") != 0 ){
	    		str_Field8 = field8_value.getText().toString();
	    	}
	    	    	
	    	str_message = messageContent.getText().toString();
	    }

	
	/**
	 * Sets up the toolbar with a back arrow and the title, keeps the screen on, and then looks up
	 * every view the other methods use. Those view fields stay null until this method runs.
	 */
	public void setUpView() {
		
		 mToolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
		    setSupportActionBar(mToolbar);
		    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		    getSupportActionBar().setDisplayShowTitleEnabled(true);

		    //this is to avoid screen lock
		    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		    // setStatusBarColor only takes effect with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set, and
		    // both exist only from Lollipop on, hence the version check.
		    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
		    	    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		    	    getWindow().setStatusBarColor(Color.parseColor("#000000"));
		    	}
		    getSupportActionBar().setTitle(title);
			
		    mainContent = (LinearLayout) findViewById(R.id.main_contentemail);
		    // The leading 00 in this colour is the alpha, so the toolbar background is fully
		    // transparent.
		    mToolbar .setBackgroundColor(Color.parseColor("#00000000"));
			Utill.setBackground(EmailActivity.this, mainContent,Constants.gallery_BackgroundColor);
			
			
		
		textInputLayout1 = (TextInputLayout) findViewById(R.id.layout_field1);
		textInputLayout2 = (TextInputLayout) findViewById(R.id.layout_field2);
		textInputLayout3 = (TextInputLayout) findViewById(R.id.layout_field3);
		textInputLayout4 = (TextInputLayout) findViewById(R.id.layout_field4);
		textInputLayout5 = (TextInputLayout) findViewById(R.id.layout_field5);
		textInputLayout6 = (TextInputLayout) findViewById(R.id.layout_field6);
		textInputLayout7 = (TextInputLayout) findViewById(R.id.layout_field7);
		textInputLayout8 = (TextInputLayout) findViewById(R.id.layout_field8);
		messageLayout = (TextInputLayout) findViewById(R.id.layout_message);		
		
		field1_value=(EditText) findViewById(R.id.field1);
		field2_value=(EditText) findViewById(R.id.field2);
		field3_value=(EditText) findViewById(R.id.field3);
		field4_value=(EditText) findViewById(R.id.field4);
		field5_value=(EditText) findViewById(R.id.field5);
		field6_value=(EditText) findViewById(R.id.field6);
		field7_value=(EditText) findViewById(R.id.field7);
		field8_value=(EditText) findViewById(R.id.field8);
		messageContent=(EditText) findViewById(R.id.message);
		
		
		emailContent = (TextView) findViewById(R.id.emaildata);
		disclaimer = (CheckBox) findViewById(R.id.disclaimer);
	   
		send=(Button) findViewById(R.id.send);

		
	}

	/**
	 * Fills the form from emailObject, handling all eight fields the same way. An empty label
	 * hides the field's EditText and fixes its value to an empty string. A non-empty label shows
	 * the field with the label as its hint, and a set date flag turns the field into a tap target
	 * for a date picker. Every label and the email address must be non-null, because methods are
	 * called on them.
	 */
	public void setData() {
					
			strEmailContent = emailObject.getBody_content();
			
			strField1 = emailObject.getField1();
			strField2 = emailObject.getField2();
			strField3 = emailObject.getField3();
			strField4 = emailObject.getField4();
			strField5 = emailObject.getField5();
			strField6 = emailObject.getField6();
			strField7 = emailObject.getField7();
			strField8 = emailObject.getField8();
			
			field1_isDate = emailObject.isField1_is_date();
			field2_isDate = emailObject.isField2_is_date();
			field3_isDate = emailObject.isField3_is_date();
			field4_isDate = emailObject.isField4_is_date();
			field5_isDate = emailObject.isField5_is_date();
			field6_isDate = emailObject.isField6_is_date();
			field7_isDate = emailObject.isField7_is_date();
			field8_isDate = emailObject.isField8_is_date();
			
			booDisclaimerShow = emailObject.isShow_disclaimer();
			booDisclaimerValue = emailObject.isConfirm_disclaimer();
			strDisclaimerText = emailObject.getDisclaimer();
			
			emailToSend = emailObject.getEmail_address();
		        
			// The server receives the recipients comma-separated: a;b becomes a,b.
			emailToSend=emailToSend.replace(";", ",");
			
			//Removing the saved data in message field
	    	messageContent.setText("");
	    	emailContent.setText(strEmailContent);
	    	
	    	if(strField1.compareTo("") != 0 ){
	    		
	    		field1_value.setVisibility(View.VISIBLE);
	    		textInputLayout1.setHint(strField1);
	    		// With TYPE_NULL and focus disabled, the keyboard never opens, so the text can
	    		// only come from the picker opened by the click listener below.
	    		if(field1_isDate){
	    			//is a date field
	    			field1_value.setInputType(InputType.TYPE_NULL);
	    			field1_value.setFocusable(false);

	    			field1_value.setOnClickListener(new OnClickListener() {
	    		        @Override
	    		        public void onClick(View v) {
	    		            // The picker starts on today's date each time it opens, not on the
	    		            // date already in the field.
	    		            final Calendar c = Calendar.getInstance();
	    		            mYear = c.get(Calendar.YEAR);
	    		            mMonth = c.get(Calendar.MONTH);
	    		            mDay = c.get(Calendar.DAY_OF_MONTH);
	    		            
	    		            DatePickerDialog dpd = new DatePickerDialog(EmailActivity.this,
	    		                    new DatePickerDialog.OnDateSetListener() {
	    		                        @Override
	    		                        public void onDateSet(DatePicker view, int year,
	    		                                int monthOfYear, int dayOfMonth) {
	    		                        	// The picker's month counts from 0, hence the +1, and
	    		                        	// no zero padding is added: dayOfMonth 5, monthOfYear
	    		                        	// 2 and year y give 5-3-y.
	    		                        	field1_value.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year); 
	    							}
	    		                }, mYear, mMonth, mDay);
	    		            dpd.show();
	    		        }
	    		    });
	    		}
	    	}else{
	    		// Only the EditText is hidden. The value is fixed to an empty string so the
	    		// request can still send field1_value.
	    		field1_value.setVisibility(View.GONE);
	    		str_Field1 = "";
	    	}
	    	// Fields 2 to 8 repeat the field1 logic, each with its own views, label, flag and date
	    	// listener.
	    	if(strField2.compareTo("") != 0 ){
	    		field2_value.setVisibility(View.VISIBLE);
	    		textInputLayout2.setHint(strField2);
	    		if(field2_isDate){
	    			//is a date field
	    			field2_value.setInputType(InputType.TYPE_NULL);
	    			field2_value.setFocusable(false);

	    			field2_value.setOnClickListener(new OnClickListener() {
	    		        @Override
	    		        public void onClick(View v) {
	    		            final Calendar c = Calendar.getInstance();
	    		            mYear = c.get(Calendar.YEAR);
	    		            mMonth = c.get(Calendar.MONTH);
	    		            mDay = c.get(Calendar.DAY_OF_MONTH);
	    		            
	    		            DatePickerDialog dpd = new DatePickerDialog(EmailActivity.this,
	    		                    new DatePickerDialog.OnDateSetListener() {
	    		                        @Override
	    		                        public void onDateSet(DatePicker view, int year,
	    		                                int monthOfYear, int dayOfMonth) {
	    		                        	field2_value.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year); 
	    							}
	    		                }, mYear, mMonth, mDay);
	    		            dpd.show();
	    		        }
	    		    });
	    		}
	    	}else{
	    		field2_value.setVisibility(View.GONE);
	    		str_Field2 = "";
	    	}
	    	if(strField3.compareTo("") != 0 ){
	    		field3_value.setVisibility(View.VISIBLE);
	    		textInputLayout3.setHint(strField3);
	    		if(field3_isDate){
	    			//is a date field
	    			field3_value.setInputType(InputType.TYPE_NULL);
	    			field3_value.setFocusable(false);

	    			field3_value.setOnClickListener(new OnClickListener() {
	    		        @Override
	    		        public void onClick(View v) {
	    		            final Calendar c = Calendar.getInstance();
	    		            mYear = c.get(Calendar.YEAR);
	    		            mMonth = c.get(Calendar.MONTH);
	    		            mDay = c.get(Calendar.DAY_OF_MONTH);
	    		            
	    		            DatePickerDialog dpd = new DatePickerDialog(EmailActivity.this,
	    		                    new DatePickerDialog.OnDateSetListener() {
	    		                        @Override
	    		                        public void onDateSet(DatePicker view, int year,
	    		                                int monthOfYear, int dayOfMonth) {
	    		                        	field3_value.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year); 
	    							}
	    		                }, mYear, mMonth, mDay);
	    		            dpd.show();
	    		        }
	    		    });
	    		}
	    	}else{
	    		field3_value.setVisibility(View.GONE);
	    		str_Field3 = "";
	    	}
	    	if(strField4.compareTo("") != 0 ){
	    		field4_value.setVisibility(View.VISIBLE);
	    		textInputLayout4.setHint(strField4);
	    		if(field4_isDate){
	    			//is a date field
	    			field4_value.setInputType(InputType.TYPE_NULL);
	    			field4_value.setFocusable(false);

	    			field4_value.setOnClickListener(new OnClickListener() {
	    		        @Override
	    		        public void onClick(View v) {
	    		            final Calendar c = Calendar.getInstance();
	    		            mYear = c.get(Calendar.YEAR);
	    		            mMonth = c.get(Calendar.MONTH);
	    		            mDay = c.get(Calendar.DAY_OF_MONTH);
	    		            
	    		            DatePickerDialog dpd = new DatePickerDialog(EmailActivity.this,
	    		                    new DatePickerDialog.OnDateSetListener() {
	    		                        @Override
	    		                        public void onDateSet(DatePicker view, int year,
	    		                                int monthOfYear, int dayOfMonth) {
	    		                        	field4_value.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year); 
	    							}
	    		                }, mYear, mMonth, mDay);
	    		            dpd.show();
	    		        }
	    		    });
	    		}
	    	}else{
	    		field4_value.setVisibility(View.GONE);
	    		str_Field4 = "";
	    	}
	    	if(strField5.compareTo("") != 0 ){
	    		field5_value.setVisibility(View.VISIBLE);
	    		textInputLayout5.setHint(strField5);
	    		if(field5_isDate){
	    			//is a date field
	    			field5_value.setInputType(InputType.TYPE_NULL);
	    			field5_value.setFocusable(false);

	    			field5_value.setOnClickListener(new OnClickListener() {
	    		        @Override
	    		        public void onClick(View v) {
	    		            final Calendar c = Calendar.getInstance();
	    		            mYear = c.get(Calendar.YEAR);
	    		            mMonth = c.get(Calendar.MONTH);
	    		            mDay = c.get(Calendar.DAY_OF_MONTH);
	    		            
	    		            DatePickerDialog dpd = new DatePickerDialog(EmailActivity.this,
	    		                    new DatePickerDialog.OnDateSetListener() {
	    		                        @Override
	    		                        public void onDateSet(DatePicker view, int year,
	    		                                int monthOfYear, int dayOfMonth) {
	    		                        	field5_value.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year); 
	    							}
	    		                }, mYear, mMonth, mDay);
	    		            dpd.show();
	    		        }
	    		    });
	    		}
	    	}else{
	    		field5_value.setVisibility(View.GONE);
	    		str_Field5 = "";
	    	}
	    	if(strField6.compareTo("") != 0 ){
	    		field6_value.setVisibility(View.VISIBLE);
	    		textInputLayout6.setHint(strField6);
	    		if(field6_isDate){
	    			//is a date field
	    			field6_value.setInputType(InputType.TYPE_NULL);
	    			field6_value.setFocusable(false);

	    			field6_value.setOnClickListener(new OnClickListener() {
	    		        @Override
	    		        public void onClick(View v) {
	    		            final Calendar c = Calendar.getInstance();
	    		            mYear = c.get(Calendar.YEAR);
	    		            mMonth = c.get(Calendar.MONTH);
	    		            mDay = c.get(Calendar.DAY_OF_MONTH);
	    		            
	    		            DatePickerDialog dpd = new DatePickerDialog(EmailActivity.this,
	    		                    new DatePickerDialog.OnDateSetListener() {
	    		                        @Override
	    		                        public void onDateSet(DatePicker view, int year,
	    		                                int monthOfYear, int dayOfMonth) {
	    		                        	field6_value.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year); 
	    							}
	    		                }, mYear, mMonth, mDay);
	    		            dpd.show();
	    		        }
	    		    });
	    		}
	    	}else{
	    		field6_value.setVisibility(View.GONE);
	    		str_Field6 = "";
	    	}
	    	if(strField7.compareTo("") != 0 ){
	    		field7_value.setVisibility(View.VISIBLE);
	    		textInputLayout7.setHint(strField7);
	    		if(field7_isDate){
	    			//is a date field
	    			field7_value.setInputType(InputType.TYPE_NULL);
	    			field7_value.setFocusable(false);

	    			field7_value.setOnClickListener(new OnClickListener() {
	    		        @Override
	    		        public void onClick(View v) {
	    		            final Calendar c = Calendar.getInstance();
	    		            mYear = c.get(Calendar.YEAR);
	    		            mMonth = c.get(Calendar.MONTH);
	    		            mDay = c.get(Calendar.DAY_OF_MONTH);
	    		            
	    		            DatePickerDialog dpd = new DatePickerDialog(EmailActivity.this,
	    		                    new DatePickerDialog.OnDateSetListener() {
	    		                        @Override
	    		                        public void onDateSet(DatePicker view, int year,
	    		                                int monthOfYear, int dayOfMonth) {
	    		                        	field7_value.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year); 
	    							}
	    		                }, mYear, mMonth, mDay);
	    		            dpd.show();
	    		        }
	    		    });
	    		}
	    	}else{
	    		field7_value.setVisibility(View.GONE);
	    		str_Field7 = "";
	    	}
	    	// Field8 is the last repeat of the same pattern. Each date listener writes only into
	    	// its own field, while sharing mYear, mMonth and mDay.
	    	if(strField8.compareTo("") != 0 ){
	    		field8_value.setVisibility(View.VISIBLE);
	    		textInputLayout8.setHint(strField8);
	    		if(field8_isDate){
	    			//is a date field
	    			field8_value.setInputType(InputType.TYPE_NULL);
	    			field8_value.setFocusable(false);

	    			field8_value.setOnClickListener(new OnClickListener() {
	    		        @Override
	    		        public void onClick(View v) {
	    		            final Calendar c = Calendar.getInstance();
	    		            mYear = c.get(Calendar.YEAR);
	    		            mMonth = c.get(Calendar.MONTH);
	    		            mDay = c.get(Calendar.DAY_OF_MONTH);
	    		            
	    		            DatePickerDialog dpd = new DatePickerDialog(EmailActivity.this,
	    		                    new DatePickerDialog.OnDateSetListener() {
	    		                        @Override
	    		                        public void onDateSet(DatePicker view, int year,
	    		                                int monthOfYear, int dayOfMonth) {
	    		                        	field8_value.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year); 
	    							}
	    		                }, mYear, mMonth, mDay);
	    		            dpd.show();
	    		        }
	    		    });
	    		}
	    	}else{
	    		field8_value.setVisibility(View.GONE);
	    		str_Field8 = "";
	    	}
	    	// The checkbox carries the disclaimer text, so it shows with its text when the disclaimer
	    	// is to be shown or confirmed. Only booDisclaimerValue makes ticking it required.
	    	if(booDisclaimerShow || booDisclaimerValue){
	    		disclaimer.setText("   "+strDisclaimerText);
	    		boo_DisclaimerValue = false; 
	    	}
	    	else
	    	{
	    		disclaimer.setText("");
	    		boo_DisclaimerValue = false;
	    	}
	    	// Visibility uses the same test as the text above, so a hidden checkbox always has
	    	// empty text.
	    	if(booDisclaimerShow || booDisclaimerValue)
	    		disclaimer.setVisibility(View.VISIBLE);
	    	else
	    		disclaimer.setVisibility(View.GONE);
		
		
	}
	

	/**
	 * Posts the form to Constants.EMAIL_URL off the UI thread and reports the outcome. It reads
	 * the activity's fields directly, so submitData must run before execute is called.
	 */
	class EmailCallBack extends AsyncTask<String, String, String> {
		/**
		 * The dialog is built when the task object is created on the UI thread, using the activity
		 * as its context.
		 */
		private ProgressDialog progressDialog = new ProgressDialog(EmailActivity.this);
		InputStream inputStream = null;
		// Show a progress dialog; cancelling it cancels the task
		@Override
		protected  void onPreExecute() {
			this.progressDialog.setMessage("Submitting Details..");
			this.progressDialog.show();
			// cancel(true) interrupts doInBackground if it can. A cancelled AsyncTask calls
			// onCancelled instead of onPostExecute, so no toast shows and the activity stays open.
			progressDialog.setOnCancelListener(new OnCancelListener() {
		        public void onCancel(DialogInterface dialog) {
		            cancel(true);
		        }
		    });
		}

		@Override
		protected String doInBackground(String... args) {
			String baseURL = Constants.EMAIL_URL;
			// The request carries nineteen pairs: the body, the recipient list, a label and a
			// value for each of the eight fields, and the subject. A hidden field goes out as an
			// empty label with an empty value.
			List<NameValuePair> params = new ArrayList<NameValuePair>();
	        params.add(new BasicNameValuePair("body", str_message));
	        params.add(new BasicNameValuePair("email_address", emailToSend));
	        params.add(new BasicNameValuePair("field1_label", strField1));
	        params.add(new BasicNameValuePair("field1_value", str_Field1));
	        params.add(new BasicNameValuePair("field2_label", strField2));
	        params.add(new BasicNameValuePair("field2_value", str_Field2));
	        params.add(new BasicNameValuePair("field3_label", strField3));
	        params.add(new BasicNameValuePair("field3_value", str_Field3));
	        params.add(new BasicNameValuePair("field4_label", strField4));
	        params.add(new BasicNameValuePair("field4_value", str_Field4));
	        params.add(new BasicNameValuePair("field5_label", strField5));
	        params.add(new BasicNameValuePair("field5_value", str_Field5));
	        params.add(new BasicNameValuePair("field6_label", strField6));
	        params.add(new BasicNameValuePair("field6_value", str_Field6));
	        params.add(new BasicNameValuePair("field7_label", strField7));
	        params.add(new BasicNameValuePair("field7_value", str_Field7));
	        params.add(new BasicNameValuePair("field8_label", strField8));
	        params.add(new BasicNameValuePair("field8_value", str_Field8));
	        // The subject is the same title shown on the toolbar.
	        params.add(new BasicNameValuePair("subject", title));
	        // A failed attempt reports this, not an earlier attempt's result.
	        resultValue = "error";
	        error = getString(R.string.not_sent);
	        
	        try {
         	   // getting JSON string from URL
	        	JSONObject json = jParser.makeHttpRequest(Constants.EMAIL_URL, "POST", params);
	        	// The reply must have a "success" key whose text form is "true". Any other value
	        	// is treated as a failure, and "errors" is then required. A missing key throws
	        	// JSONException, which is caught below, so resultValue stays "error".
	        	if(json.getString("success").compareTo("true") == 0){
	        		resultValue = "success";
	        	}else{
	        		error=json.getString("errors");	        		
	        		resultValue = "error";
	        	}	        	
	         }  catch (IllegalStateException e) {
	             // Only these two exceptions are caught here. In either case, resultValue and
	             // error keep the defaults set above, so the user sees the not_sent text.
	             Log.e("IllegalStateException", e.toString());
	             e.printStackTrace();
	         } catch (JSONException e) {
	             Log.e("JSONException", e.toString());
	             e.printStackTrace();
	         }       
	        // The result is either success or error; onPostExecute compares it against success.
	        return resultValue;
		}
		@Override
		protected void onPostExecute(String result) {
			 try{
					 // The dialog is dismissed first so it closes even when something below throws
					 // into the catch.
					 this.progressDialog.dismiss();
					// On success a toast shows and the screen closes. On any other result the form
					// stays filled in, so the user can try again.
					if(result.compareTo("success") == 0){
						Toast.makeText(EmailActivity.this, "Email sent successfully.", Toast.LENGTH_SHORT).show();
						finish();
					}else{
						// error holds the server's "errors" text, or the not_sent text when the
						// reply could not be read.
						Toast.makeText(EmailActivity.this, error, Toast.LENGTH_SHORT).show();
					} 
	         }  catch (Exception e) {
	        	 	// Any exception raised while showing the result is only logged, so the user
	        	 	// gets no message.
	        	 	Log.e("JSONException", "Error: " + e.toString());            
	         }
				
		}
	}

	
}
