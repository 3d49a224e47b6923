/*
 * Records the microphone into one shared file and plays it back through a sound pool at one of ten
 * rates, picked by which button was tapped. The record, stop and play buttons form a small cycle:
 * recording leaves only stop usable, and stopping makes record and play usable again. Every
 * playback button stores a choice in index and asks the pool to load the file. The load-complete
 * listener then reads index to pick the rate, frees the previous sample and plays the new one.
 * setParams places every view by scaling coordinates from a 320 by 480 design grid to the screen.
 */
package com.garritec.addictivevoicesF;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.media.SoundPool;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.io.File;
import java.io.IOException;

/**
 * onCreate wires all views and listeners, onPause stops the playing stream, and onDestroy frees
 * the pool, recorder and ad banner and deletes the recording file.
 */
public class Main extends Activity {
	private ImageButton ButtonRec, ButtonStop, ButtonPlay, ButtonGangster, ButtonSneeky, ButtonMonster, ButtonBird, ButtonClown,
						ButtonInnocent, ButtonFast, ButtonSlow, ButtonAlien;
    private MediaRecorder recorder;
    /**
     * Voice choice that the load listener reads when loading finishes. Each button sets it before
     * calling load, because loading is asynchronous and the listener sees whatever value is
     * current at that moment. It starts at 1, but every path that loads assigns it first.
     */
    private byte index;
    private SoundPool snd;
    /**
     * Sample ID of the latest loaded recording, or -444 until the first load completes.
     */
    private int id;
    /** The stream that the load listener's last play started, which onPause stops. */
    private int stream;
    private Drawable play_icon, stop_icon, mic_icon, gangster, sneeky, monster, bird, clown, innocent, fast, slow, alien;
    private ImageView ImageMic;
    /**
     * Screen size in pixels, forced to portrait, and its ratio to the 320 by 480 design grid that
     * getX, getY and setParams use.
     */
    private float scaleX, scaleY, width, height;
    private AdView adView;
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        requestWindowFeature( Window.FEATURE_NO_TITLE );
        getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN );
        getWindow().setFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );
        
        setContentView(R.layout.main);
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels; height = dm.heightPixels;
        // Swapping keeps width as the shorter side, so an 800 by 480 reading becomes 480 by 800
        // and the layout is always computed as portrait.
        if (width > height) {
        	width = dm.heightPixels;
        	height = dm.widthPixels;
        	
        }
        
        // For a 480 by 800 screen, scaleX is 1.5 and scaleY is about 1.667.
        scaleX = width/320; scaleY = height/480;
        
        index = 1;
        id = -444;
        
        // At most one stream plays at a time, on the music volume channel.
        snd = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        // Loading finishes asynchronously, and playback starts here rather than in the buttons, so
        // a sound is heard only once the pool has the recording.
        snd.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
				// Keeps the latest sample ID so onPause can tell whether a sample has loaded; -444
				// means none has yet. The sample loaded before this one is freed first.
				soundPool.unload(Main.this.id);
				Main.this.id = sampleId; 
				// each voice plays the recording back at its own rate
				switch (index){
					case 0: 
						stream = soundPool.play(sampleId, 1, 1, 0, 0, 1f); 
						break;
					case 1: 
						stream = soundPool.play(sampleId, 1, 1, 0, 0, 0.8f); 
						break;
					case 2: 
						stream = soundPool.play(sampleId, 1, 1, 0, 0, 0.7f); 
						break;
					case 3: 
						stream = soundPool.play(sampleId, 1, 1, 0, 0, 1.9f); 
						break;
					case 4: 
						stream = soundPool.play(sampleId, 1, 1, 0, 0, 1.4f); 
						break;
					case 5: 
						stream = soundPool.play(sampleId, 1, 1, 0, 0, 0.9f); 
						break;
					case 6: 
						stream = soundPool.play(sampleId, 1, 1, 0, 0, 2.8f); 
						break;
					case 7: 
						stream = soundPool.play(sampleId, 1, 1, 0, 0, 1.2f); 
						break;
					case 8: 
						stream = soundPool.play(sampleId, 1, 1, 0, 0, 0.5f); 
						break;
					case 9: 
						stream = soundPool.play(sampleId, 1, 1, 0, 0, 1.7f); 
						break;
				}
			}
		});
        
        mic_icon = getResources().getDrawable(R.drawable.mic_icon);
        
        ButtonRec   = (ImageButton) findViewById(R.id.buttonRec);
        ButtonRec.setLayoutParams(setParams(72, 62, 124, 10));
        // Returning true on the down event keeps the gesture coming so that ACTION_UP arrives; the
        // action runs only on release.
        ButtonRec.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP){
					try {
						// A new recorder is made each time because the stop handler releases the
						// previous one. The calls follow the order MediaRecorder requires (source,
						// format, encoder, output file, then prepare and start); calling them out
						// of order throws IllegalStateException.
						recorder = new MediaRecorder(); 
						recorder.setAudioSource(MediaRecorder.AudioSource.MIC); 
						recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP); 
						recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB); 
						recorder.setOutputFile("/sdcard/voice_audio.3gp"); 
						
						recorder.prepare(); 
						recorder.start();
						
						// Alpha 100 marks a button as unavailable and 255 as available. While
						// recording, only stop stays usable.
						mic_icon.setAlpha(100);
				        ButtonRec.setBackgroundDrawable(mic_icon);
						ButtonRec.setEnabled(false);
				        
						play_icon.setAlpha(100);
				        ButtonPlay.setBackgroundDrawable(play_icon);
						ButtonPlay.setEnabled(false);
						
						stop_icon.setAlpha(255);
						ButtonStop.setBackgroundDrawable(stop_icon);
						ButtonStop.setEnabled(true);
					} catch (IllegalStateException e) {
						e.printStackTrace();
						recorder.release();
					} catch (IOException e) {
						e.printStackTrace();
						recorder.release();
					}
				}
				return true;
			}
        });
        
        stop_icon = getResources().getDrawable(R.drawable.stop_icon);
        
        ButtonStop  = (ImageButton) findViewById(R.id.buttonStop);
        ButtonStop.setLayoutParams(setParams(72, 62, 48, 18));
        ButtonStop.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP){
					// Frees the recorder, then restores record and play and disables stop again.
					recorder.reset();
					recorder.release();
					
					stop_icon.setAlpha(100);
			        ButtonStop.setBackgroundDrawable(stop_icon);
					ButtonStop.setEnabled(false);
			        
					mic_icon.setAlpha(255);
					ButtonRec.setBackgroundDrawable(mic_icon);
					ButtonRec.setEnabled(true);
					
					play_icon.setAlpha(255);
					ButtonPlay.setBackgroundDrawable(play_icon);
					ButtonPlay.setEnabled(true);
				}
				return true;
			}
        });
		
        play_icon = getResources().getDrawable(R.drawable.play_icon);
        
        ButtonPlay  = (ImageButton) findViewById(R.id.buttonPlay);
        ButtonPlay.setLayoutParams(setParams(72, 62, 200, 18));
        ButtonPlay.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP){
					// Index 0 plays at the normal rate. The file is loaded again on every press,
					// so the newest take is the one heard.
					index = 0;
					snd.load("/sdcard/voice_audio.3gp", 1);
				}
				return true;
			}
        });
		
        // Starting state: nothing has been recorded yet, so only record is usable.
        stop_icon.setAlpha(100);
        ButtonStop.setBackgroundDrawable(stop_icon);
		ButtonStop.setEnabled(false);
		
        play_icon.setAlpha(100);
        ButtonPlay.setBackgroundDrawable(play_icon);
		ButtonPlay.setEnabled(false);
        
		ImageMic = (ImageView)findViewById(R.id.imageMic);
		// 120 by 200 design units at (100, 150), which is 180 by 333 pixels on a 480 by 800
		// screen.
		ImageMic.setLayoutParams(setParams(120, 200, 100, 150));
		
		gangster = getResources().getDrawable(R.drawable.gansgter);
		
		ButtonGangster = (ImageButton)findViewById(R.id.buttonGangster);
		ButtonGangster.setLayoutParams(setParams(52, 52, 40, 162));
		// The voice buttons all follow this pattern. Any event other than release dims the icon as
		// press feedback. Release restores it, stores the voice's index and loads the recording,
		// and the load listener picks the rate; here that is index 1, rate 0.8.
		ButtonGangster.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP){
					index = 1;
					gangster.setAlpha(255);
					snd.load("/sdcard/voice_audio.3gp", 1);
				}
				else 
					gangster.setAlpha(100);
				ButtonGangster.setBackgroundDrawable(gangster);
				return true;
			}
		});
		
		monster = getResources().getDrawable(R.drawable.monster);
		
		ButtonMonster = (ImageButton)findViewById(R.id.buttonMonster);
		ButtonMonster.setLayoutParams(setParams(52, 52, 40, 226));
		ButtonMonster.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP){
					index = 2;
					monster.setAlpha(255);
					snd.load("/sdcard/voice_audio.3gp", 1);
				}
				else 
					monster.setAlpha(100);
				ButtonMonster.setBackgroundDrawable(monster);
				return true;
			}
		});
		
		bird = getResources().getDrawable(R.drawable.bird);
		
		ButtonBird = (ImageButton)findViewById(R.id.buttonBird);
		ButtonBird.setLayoutParams(setParams(52, 52, 40, 290));
		ButtonBird.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP){
					index = 3;
					bird.setAlpha(255);
					snd.load("/sdcard/voice_audio.3gp", 1);
				}
				else 
					bird.setAlpha(100);
				ButtonBird.setBackgroundDrawable(bird);
				return true;
			}
		});
		
		clown = getResources().getDrawable(R.drawable.debil);
		
		ButtonClown = (ImageButton)findViewById(R.id.buttonClown);
		ButtonClown.setLayoutParams(setParams(52, 52, 40, 354));
		ButtonClown.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP){
					index = 4;
					clown.setAlpha(255);
					snd.load("/sdcard/voice_audio.3gp", 1);
				}
				else 
					clown.setAlpha(100);
				ButtonClown.setBackgroundDrawable(clown);
				return true;
			}
		});
		
		innocent = getResources().getDrawable(R.drawable.innocent);
		
		ButtonInnocent = (ImageButton)findViewById(R.id.buttonInnocent);
		ButtonInnocent.setLayoutParams(setParams(52, 52, 134, 354));
		ButtonInnocent.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP){
					index = 5;
					innocent.setAlpha(255);
					snd.load("/sdcard/voice_audio.3gp", 1);
				}
				else 
					innocent.setAlpha(100);
				ButtonInnocent.setBackgroundDrawable(innocent);
				return true;
			}
		});
		
		fast = getResources().getDrawable(R.drawable.fast);
		
		ButtonFast = (ImageButton)findViewById(R.id.buttonFast);
		ButtonFast.setLayoutParams(setParams(52, 52, 228, 354));
		ButtonFast.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP){
					index = 6;
					fast.setAlpha(255);
					snd.load("/sdcard/voice_audio.3gp", 1);
				}
				else 
					fast.setAlpha(100);
				ButtonFast.setBackgroundDrawable(fast);
				return true;
			}
		});
		
		sneeky = getResources().getDrawable(R.drawable.sneeky);
		
		ButtonSneeky = (ImageButton)findViewById(R.id.buttonSneeky);
		ButtonSneeky.setLayoutParams(setParams(52, 52, 228, 290));
		ButtonSneeky.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP){
					index = 7;
					sneeky.setAlpha(255);
					snd.load("/sdcard/voice_audio.3gp", 1);
				}
				else 
					sneeky.setAlpha(100);
				ButtonSneeky.setBackgroundDrawable(sneeky);
				return true;
			}
		});
		
		slow = getResources().getDrawable(R.drawable.slow);
		
		ButtonSlow = (ImageButton)findViewById(R.id.buttonSlow);
		ButtonSlow.setLayoutParams(setParams(52, 52, 228, 226));
		ButtonSlow.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP){
					index = 8;
					slow.setAlpha(255);
					snd.load("/sdcard/voice_audio.3gp", 1);
				}
				else 
					slow.setAlpha(100);
				ButtonSlow.setBackgroundDrawable(slow);
				return true;
			}
		});
		
		alien = getResources().getDrawable(R.drawable.alien);
		
		ButtonAlien  = (ImageButton)findViewById(R.id.buttonAlien);
		ButtonAlien.setLayoutParams(setParams(52, 52, 228, 162));
		ButtonAlien.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP){
					index = 9;
					alien.setAlpha(255);
					snd.load("/sdcard/voice_audio.3gp", 1);
				}
				else 
					alien.setAlpha(100);
				ButtonAlien.setBackgroundDrawable(alien);
				return true;
			}
		});
		
		// The banner fills the bottom 50 units of the grid. On 480 by 800 that is 480 by 83 pixels
		// with a top margin of 716.
		adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
        RelativeLayout layout = (RelativeLayout)findViewById(R.id.layout);
        adView.setLayoutParams(setParams(320, 50, 0, 480 - 50));
        layout.addView(adView);
        adView.loadAd(new AdRequest());
    }
    
    public void onPause(){
    	super.onPause();
    	// stream is set only by the load listener, so before any load completes there is nothing
    	// to stop.
    	if (id != -444) {
    		snd.stop(stream);
    	}
    }
    
    public void onDestroy(){
    	// Frees the ad view, pool and recorder before calling super. The recording file is then
    	// deleted, so no take outlives the activity.
    	adView.destroy();
    	snd.release();
    	if (recorder != null)
    		recorder.release();
    	super.onDestroy();
    	File temp = new File("/sdcard/voice_audio.3gp");
		if(temp.exists())
			temp.delete();
	}
    
    /**
     * The cast truncates toward zero: 62 units at scale 1.667 gives 103, not 104.
     */
    public int getX(float x){
    	return (int)(scaleX * x);
    }
    
    public int getY(float y){
    	return (int)(scaleY * y);
    }
    
    /**
     * w and h are sizes and l and t are left and top margins, all in design units; right and
     * bottom margins stay 0. For example, (72, 62, 124, 10) on 480 by 800 gives 108 by 103 pixels
     * at margins 186 and 16.
     */
    public LayoutParams setParams(int w, int h, int l, int t){
    	LayoutParams lp = new LayoutParams(getX(w), getY(h));
        lp.setMargins(getX(l), getY(t), 0, 0);
        return lp;
    }
}
