/*
 * Streams the review link stored in preferences through a VideoView with standard media controls.
 * A loading dialog covers the wait until the stream is prepared, and playback starts in the
 * prepared callback. Tapping the close image or any pause ends the activity.
 */
package com.fenritro;

import android.app.Activity;
import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import com.util.SharedPreferncesClass;

public class VideoView2Activity extends Activity {
    
  /**
   * Dialog shown in onCreate. It is dismissed once the video reports prepared or an error, when
   * the screen pauses, or when the user cancels it with back.
   */
  private ProgressDialog progressDialog;
  SharedPreferncesClass preferences;
  ImageView imgClose;
  
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.videoview2);
        
        preferences = new SharedPreferncesClass(this);
        imgClose = (ImageView)findViewById(R.id.imageviewClose);
 
        // Arguments mean an indeterminate spinner that back can cancel, so the user can dismiss it
        // before the video is ready.
        progressDialog = ProgressDialog.show(VideoView2Activity.this, "", "Loading...", true, true);
        final VideoView myVideoView = (VideoView) findViewById(R.id.video_view);
        Log.v(" 2222 "," get review link in video view  2222 ; " +preferences.getReviewLink());
        myVideoView.setVideoURI(Uri.parse(preferences.getReviewLink()));
        MediaController media_Controller = new MediaController(this);

        myVideoView.setMediaController(media_Controller);
        myVideoView.requestFocus();
        myVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
         // Close the progress bar and play the video
         public void onPrepared(MediaPlayer mp) {
        	 progressDialog.dismiss();
            myVideoView.start();
         }
        });
        myVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
         // Returning false lets VideoView continue with its own error handling after the dialog is
         // closed.
         public boolean onError(MediaPlayer mp, int what, int extra) {
        	 progressDialog.dismiss();
        	 return false;
         }
        });
        
        imgClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				VideoView2Activity.this.finish();
			}
		});
        
    }
    
    /**
     * Finishing here means leaving the screen, for example going home, ends playback instead of
     * resuming later. The dialog is dismissed first so it does not outlive the window.
     */
    @Override
    protected void onPause() {
    	super.onPause();
    	progressDialog.dismiss();
    	finish();
    }

}
