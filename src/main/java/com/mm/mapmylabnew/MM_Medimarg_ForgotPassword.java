/*
 * Lets a patient set a new password and sends it to a reset web service. Tapping tv_otpnumber
 * hides the keyboard, validates the two fields, shows the progress dialog and calls
 * creatNewPassword; onResponse or onFailure then dismisses the dialog on the UI thread. A Status
 * of success sends the user to the login screen, and leaving by back or up first asks for
 * confirmation. Any running request is cancelled in onStop.
 */
package com.mm.mapmylabnew;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mm.mapmylabnew.utils.Constants;
import com.mm.mapmylabnew.utils.ProgressDialogView;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MM_Medimarg_ForgotPassword extends AppCompatActivity implements okConnection{

	@Bind(R.id.et_newpassword)EditText et_newpassword;
	@Bind(R.id.et_confirmpassword)EditText et_confirmpassword;
	@Bind(R.id.tv_otpnumber)TextView tv_otpnumber;
	@Bind(R.id.toolbar1)Toolbar toolbar;
	/**
	 * Shown before each request and dismissed by both callbacks.
	 */
	ProgressDialogView pd;
	private OkHttpConnectionClass okHttpConnectionClass;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgot_password);
		ButterKnife.bind(this);

		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("New password");


		pd=new ProgressDialogView(this);

		tv_otpnumber.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Constants.hideSoftKeyboard(MM_Medimarg_ForgotPassword.this,v);
				if (checkvalidations()){
					pd.show("please wait..");
					creatNewPassword();
				}
			}
		});

	}

	@Override
	protected void onStop() {
		super.onStop();
		// Null until the first submit, hence the check.
		if(okHttpConnectionClass!=null){
			okHttpConnectionClass.cancelRequest();
		}
	}

	public void creatNewPassword() {
		HashMap<String, String> map = new HashMap<>();
		map.put("newpassword", et_newpassword.getText().toString().trim());
		map.put("confirmpassword", et_confirmpassword.getText().toString().trim());
		// The patient id comes from the launching intent's pid extra and is null if that extra is
		// absent.
		map.put("PatientID", getIntent().getStringExtra("pid"));

		// Request code 1, with the activity, itself an okConnection, as the first argument.
		okHttpConnectionClass = new OkHttpConnectionClass(this, "ws_login.asmx/ResetPassword", map,1);
		okHttpConnectionClass.connectToServer();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Up goes through the overridden onBackPressed, so it shows the same exit dialog.
		if (item.getItemId()==android.R.id.home){
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Checks stop at the first failure, marking one field per tap; e.g. new abc1 and confirm abc2
	 * pass both empty checks and fail with Passwords must be equal.
	 */
	public boolean checkvalidations(){
		boolean b=false;
		if (et_newpassword.getText().toString().toString().isEmpty()){
			et_newpassword.setError("Please enter new password");
		}else if (et_confirmpassword.getText().toString().toString().isEmpty()){
			et_confirmpassword.setError("Please enter confirm password");
		}else if (!et_confirmpassword.getText().toString().toString().equals(et_newpassword.getText().toString().toString())){
			et_confirmpassword.setError("Passwords must be equal");
		}else{
			b=true;
		}
		return b;
	}
	@Override
	public void onBackPressed() {
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		builder.setCancelable(false);
		builder.setMessage("Do you want to exit");
		builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Intent intent=new Intent(MM_Medimarg_ForgotPassword.this,MM_Medimarg_Login.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
		builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}

	@Override
	public void onFailure(final String message, int requestcode) {
		if (message != null) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					pd.dismiss();
					Toast.makeText(MM_Medimarg_ForgotPassword.this, message, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	@Override
	public void onResponse(Response response, int requestcode) {
		if (response != null) {
			try {
				JSONObject jobject = new JSONObject(response.body().string());
				// Status is read before posting, so a missing key goes to onFailure instead of the
				// UI runnable.
				final String status = jobject.getString("Status");
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						pd.dismiss();
						// The match ignores case, so SUCCESS also counts; the login intent carries
						// login=home, unlike the dialog's yes path.
						if(status.equalsIgnoreCase("success")){
							Toast.makeText(MM_Medimarg_ForgotPassword.this,"Password changed",Toast.LENGTH_SHORT).show();
							Intent intent=new Intent(MM_Medimarg_ForgotPassword.this,MM_Medimarg_Login.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.putExtra("login","home");
							startActivity(intent);
						}else{
							Toast.makeText(MM_Medimarg_ForgotPassword.this,"failed to reset password",Toast.LENGTH_SHORT).show();
						}
					}
				});
			} catch (JSONException e) {
				e.printStackTrace();
				onFailure("failed to reset password", requestcode);
			} catch (IOException e) {
				e.printStackTrace();
				onFailure("failed to reset password", requestcode);
			}
		}
	}
}
