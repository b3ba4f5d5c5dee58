/*
 * Error screen that shows a message passed in the intent, or a default string when none is given.
 * Its one button just finishes the activity, which returns the user to whichever screen launched
 * it.
 */
package com.ixlaro.tv.ui.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.ixlaro.tv.R;
import com.ixlaro.tv.databinding.ActivityContentUnavailableBinding;
import com.ixlaro.tv.util.Constants;

/**
 * Shown when programs could not be loaded. The retry button closes this screen.
 */
public class ContentUnavailableActivity extends AppCompatActivity {

  public static void start(Context context, String message) {
    Intent intent = new Intent(context, ContentUnavailableActivity.class);
    // The message may be null; onCreate then shows the default text.
    intent.putExtra(Constants.EXTRA_ERROR_MESSAGE, message);
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ActivityContentUnavailableBinding binding =
        ActivityContentUnavailableBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());

    String message = getIntent().getStringExtra(Constants.EXTRA_ERROR_MESSAGE);
    // A missing extra and an empty string both fall back to the default message.
    if (TextUtils.isEmpty(message)) {
      message = getString(R.string.content_unavailable_message);
    }
    binding.textMessage.setText(message);

    binding.buttonRetry.setOnClickListener(v -> finish());
    // Giving the button focus right away lets a remote or D-pad dismiss the screen without first
    // navigating to it.
    binding.buttonRetry.requestFocus();
  }
}
