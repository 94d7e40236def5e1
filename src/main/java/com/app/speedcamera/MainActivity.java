/*
 * Shows the camera preview on a SurfaceView and measures a speed from two preview frames taken a
 * set interval apart. A tap on the preview sets CurState to 1; the preview callback then stores
 * the first frame, waits distanceTime tenths of a second, stores the second frame, and shows both
 * with two draggable rulers. In calibration mode, dragging the rulers sets how many pixels match
 * realDistanceMarker metres. In measuring mode, the rulers' pixel gap is scaled by that ratio and
 * divided by the interval to give metres per second. The camera is opened in onResume, configured
 * and started from surfaceChanged, and released in surfaceDestroyed.
 */
package com.app.speedcamera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.ScheduledExecutorService;

public class MainActivity extends Activity implements View.OnTouchListener {
	private SurfaceView preview = null;
	private SurfaceHolder previewHolder = null;
	private Camera camera = null;
	/**
	 * Set once startPreview has run; onPause uses it to decide whether stopPreview is needed.
	 */
	private boolean inPreview = false;
	/**
	 * True once a preview size has been set on the current camera. It is reset when the camera is
	 * released so a reopened camera is configured again, and startPreview does nothing while it is
	 * false.
	 */
	private boolean cameraConfigured = false;
	private boolean isStart = false;
	/**
	 * Cleared in onPause so that the next onResume calls startPreview again.
	 */
	private boolean mPreviewRunning = false;

	private ImageView lastImage;
	private ImageView firstImage;
	private ImageView ruler1;
	private ImageView ruler2;

	private Button m_btnReset;
	private Button m_btnCalibration;
	private EditText m_editTextDistance;

	private TextView m_txtCalibration;
	private TextView m_txtDistanceMarkerTitle;
	private TextView m_txtMTitle;
	private TextView m_txtAverageSpeed;
	private TextView m_txt1STitle;
	private TextView m_txt2STitle;
	private TextView m_txtTime;

	private RelativeLayout.LayoutParams ruler_layoutParam1;
	private RelativeLayout.LayoutParams ruler_layoutParam2;

	/**
	 * Offset between the finger's raw screen position and the dragged ruler's margins, taken on
	 * ACTION_DOWN so the ruler does not jump to the finger on the first move.
	 */
	private int _xDelta;
	private int _yDelta;

	private ViewGroup mRootLayout;

	private int screen_width;
	private int screen_height;
	private int preview_Width;
	private int preview_Height;
	private int first_ruler_x;
	private int first_ruler_y;
	private int second_ruler_x;
	private int second_ruler_y;
	/**
	 * Interval between the two captured frames in tenths of a second, set from the seek bar; 10
	 * means 1.0 s, or 1000 ms in the preview callback.
	 */
	private int distanceTime;

	private float averageSpeed;
	/**
	 * Pixel gap between the rulers that matches realDistanceMarker metres. It starts at a tenth of
	 * the preview width, which equals the initial horizontal gap between the rulers: for a
	 * 1080-pixel width, 972 - 864 = 108.
	 */
	private float pixelDistanceMarker;
	/**
	 * Real length of the marker in metres, read from the distance text field.
	 */
	private float realDistanceMarker;

	private MediaPlayer mPlayer1, mPlayer2;
	/**
	 * Capture state read and advanced by the preview callback: 1 takes the first frame, 2 waits
	 * for the interval, 3 takes the second frame and then returns to 0.
	 */
	private int CurState;
	private boolean isCalibration = false;
	/**
	 * Set by a tap on the preview and cleared by Reset; while it is set, further taps start no new
	 * capture.
	 */
	private boolean isMeasuring = false;

	SeekBar m_seekTimeBar;

	private long myCurrentTime;
	private long myPreviousTime;
	private int nTimeCounter;

	private CountDownTimer timer;
	private ScheduledExecutorService scheduler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);

		// CurState = 0 for measuring ready
		CurState = 0;

		Display display = getWindowManager().getDefaultDisplay();
		screen_width = display.getWidth(); // deprecated
		screen_height = display.getHeight(); // deprecated

		// Both ruler sides are a tenth of the screen height, so the ruler views are square.
		int ruler_width = (int) (screen_height * 0.1F);
		int ruler_height = (int) (screen_height * 0.1F);
		preview = (SurfaceView) findViewById(R.id.cameraView);
		previewHolder = preview.getHolder();
		previewHolder.addCallback(surfaceCallback);
		previewHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		preview.setOnTouchListener(this);

		preview_Width = screen_width;
		// The preview is taken as 79 percent of the screen height, and the rulers start at 80
		// percent of that height. Example: a 1920-pixel screen gives 1516 here and a ruler top of
		// 1212.
		preview_Height = (int) (screen_height * 0.79);
		mRootLayout = (ViewGroup) findViewById(R.id.root);

		mPlayer1 = MediaPlayer.create(this, R.raw.camera_shutter_click);
		mPlayer2 = MediaPlayer.create(this, R.raw.camera_shutter_click);

		firstImage = (ImageView) findViewById(R.id.firstImage);
		lastImage = (ImageView) findViewById(R.id.lastImage);

		ruler2 = (ImageView) mRootLayout.findViewById(R.id.ruler2);
		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(ruler_width, ruler_height);
		ruler2.setLayoutParams(lp2);

		// ruler2 starts to the right of ruler1, at 90 versus 80 percent of the width, on the same
		// row.
		int left = (int) (preview_Width * 0.9F);
		int top = (int) (preview_Height * 0.8F);
		lp2.setMargins(left, top, 0, 0);
		ruler_layoutParam2 = lp2;

		ruler1 = (ImageView) mRootLayout.findViewById(R.id.ruler1);
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(ruler_width, ruler_height);
		ruler1.setLayoutParams(lp1);

		left = (int) (preview_Width * 0.8F);
		top = (int) (preview_Height * 0.8F);
		lp1.setMargins(left, top, 0, 0);
		ruler_layoutParam1 = lp1;

		ruler1.setOnTouchListener(this);
		ruler2.setOnTouchListener(this);

		pixelDistanceMarker = (int) (preview_Width * 0.1F);

		m_btnReset = (Button) findViewById(R.id.btnReset);
		m_btnCalibration = (Button) findViewById(R.id.btnCalibration);
		m_editTextDistance = (EditText) findViewById(R.id.distanceMarker);
		m_editTextDistance.setText("1.00");
		realDistanceMarker = Float.parseFloat(m_editTextDistance.getText().toString());

		// Enter hides the keyboard and rereads the distance, and the key is consumed so no newline
		// goes into the field.
		m_editTextDistance.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(m_editTextDistance.getWindowToken(), 0);

					realDistanceMarker = Float.parseFloat(m_editTextDistance.getText().toString());
					return true;
				}
				return false;
			}
		});

		m_editTextDistance.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				try {
					// Every edit is parsed at once. Text that is not a number, such as an empty
					// field, resets the value to 1 and writes "1.00" back, which fires this
					// listener again with text that parses.
					realDistanceMarker = Float.parseFloat(String.valueOf(s));
				} catch (NumberFormatException e) {
					realDistanceMarker = 1;
					m_editTextDistance.setText("1.00");
				}
			}
		});

		m_txtCalibration = (TextView) findViewById(R.id.txtCalibrationTitile);
		m_txtDistanceMarkerTitle = (TextView) findViewById(R.id.txtMarkerDistanceTitle);
		m_txtMTitle = (TextView) findViewById(R.id.txtMTitle);
		m_txtAverageSpeed = (TextView) findViewById(R.id.txtAverageSpeed);
		m_txt1STitle = (TextView) findViewById(R.id.txt1S);
		m_txt2STitle = (TextView) findViewById(R.id.txt2S);
		m_txtTime = (TextView) findViewById(R.id.txtTimeBetweenImage);

		m_seekTimeBar = (SeekBar) findViewById(R.id.seektimebar);
		// The bar runs from 0 to 20 tenths of a second; 0 is moved to 1, so the interval is 0.1 to
		// 2.0 s and the speed is never divided by zero.
		m_seekTimeBar.setMax(20);
		distanceTime = 10;
		m_seekTimeBar.setProgress(distanceTime);
		m_seekTimeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (progress == 0) {
					seekBar.setProgress(1);
					return;
				}
				// Example: progress 15 stores 15 and shows "Time between images = 1.5 s".
				distanceTime = progress;
				m_txtTime.setText(String.format("Time between images = %.1f s", (float) progress / 10));
			}
		});

		// Captured images and rulers stay hidden until a capture ends or calibration begins.
		firstImage.setVisibility(View.INVISIBLE);
		lastImage.setVisibility(View.INVISIBLE);
		ruler1.setVisibility(View.INVISIBLE);
		ruler2.setVisibility(View.INVISIBLE);

		DisplayCalibration(false);
		m_txtAverageSpeed.setVisibility(View.INVISIBLE);

		ChangeButtonTitle();
	}

	/**
	 * "Back" takes precedence over "Reset" when both flags are set, because it is written last;
	 * with neither flag set, the button keeps its layout text.
	 */
	private void ChangeButtonTitle() {
		if (isMeasuring)
			m_btnReset.setText("Reset");
		if (isCalibration)
			m_btnReset.setText("Back");

	}

	/**
	 * Shows or hides the calibration panel's controls as a group: titles, interval text, distance
	 * field and seek bar.
	 */
	public void DisplayCalibration(boolean flag) {
		if (flag == false) {
			m_txtCalibration.setVisibility(View.INVISIBLE);
			m_txt1STitle.setVisibility(View.INVISIBLE);
			m_txt2STitle.setVisibility(View.INVISIBLE);
			m_txtDistanceMarkerTitle.setVisibility(View.INVISIBLE);
			m_txtMTitle.setVisibility(View.INVISIBLE);
			m_txtTime.setVisibility(View.INVISIBLE);
			m_editTextDistance.setVisibility(View.INVISIBLE);
			m_seekTimeBar.setVisibility(View.INVISIBLE);
		} else {
			m_txtCalibration.setVisibility(View.VISIBLE);
			m_txt1STitle.setVisibility(View.VISIBLE);
			m_txt2STitle.setVisibility(View.VISIBLE);
			m_txtDistanceMarkerTitle.setVisibility(View.VISIBLE);
			m_txtMTitle.setVisibility(View.VISIBLE);
			m_txtTime.setVisibility(View.VISIBLE);
			m_editTextDistance.setVisibility(View.VISIBLE);
			m_seekTimeBar.setVisibility(View.VISIBLE);
		}
	}

	@Override
    public void onResume() {
        super.onResume();
        // The camera is opened again on resume only when surfaceDestroyed has released it and set
        // it to null; a pause that keeps the surface keeps the camera.
        if (camera == null)
            camera = Camera.open();
		// startPreview acts only if cameraConfigured is set. On a first resume before the surface
		// exists it does nothing, and surfaceChanged starts the preview instead.
		if (!mPreviewRunning) {
			mPreviewRunning = true;
			startPreview();
		}
    }

    @Override
    public void onPause() {
    	if (inPreview) {
    		camera.stopPreview();			
    	}
    	mPreviewRunning = false;
    	super.onPause();
    }

	@Override
	protected void onStop() {		
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		mPlayer1.release();
		mPlayer2.release();
		super.onDestroy();
	}
	
	/**
	 * Returns the supported preview size with the largest area that fits inside width by height,
	 * or null when none fits, which leaves the camera unconfigured. Example: for 1080x1516 with
	 * sizes 1920x1080, 1280x720 and 640x480, the first is too wide and 1280x720 beats 640x480 on
	 * area.
	 */
	private Camera.Size getBestPreviewSize(int width, int height,
			Camera.Parameters parameters) {
		Camera.Size result = null;

		for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
			if (size.width <= width && size.height <= height) {
				if (result == null) {
					result = size;
				} else {
					int resultArea = result.width * result.height;
					int newArea = size.width * size.height;
					if (newArea > resultArea) {
						result = size;
					}
				}
			}
		}

		return (result);
	}
		
	private void initPreview(int width, int height) {
		// Needs both an open camera and a surface; otherwise nothing is attached or configured.
		if (camera != null && previewHolder.getSurface() != null) {
			try {
				camera.setPreviewDisplay(previewHolder);
			} catch (Throwable t) {
				Log.e("PreviewDemo-surfaceCallback",
						"Exception in setPreviewDisplay()", t);
				Toast.makeText(MainActivity.this, t.getMessage(),
						Toast.LENGTH_LONG).show();
			}

			if (camera != null) {
				
				// Runs for each preview frame and drives the capture states that a tap on the
				// preview starts.
				camera.setPreviewCallback(new Camera.PreviewCallback() {
					
					@Override
					public void onPreviewFrame(byte[] data, Camera cam) {
						if (cam != null) {
							Camera.Parameters cam_params = cam.getParameters();
							int fmt = cam_params.getPreviewFormat();
							Bitmap bmp = null;
							
							// Frames are decoded only in states 1 and 3. NV21 goes through a
							// quality-100 JPEG into a Bitmap, JPEG and RGB_565 data are decoded
							// directly, and any other format leaves bmp null.
							if (CurState == 1 || CurState == 3) {
								if (fmt == ImageFormat.NV21) {
									int w = cam_params.getPreviewSize().width;
									int h = cam_params.getPreviewSize().height;
									YuvImage yuv = new YuvImage(data, fmt, w, h, null);
									Rect rect = new Rect(0, 0, w, h);
									ByteArrayOutputStream bas = new ByteArrayOutputStream();
									yuv.compressToJpeg(rect, 100, bas);
									bmp = BitmapFactory.decodeByteArray(bas.toByteArray(), 0, bas.size());
								}
								else if (fmt == ImageFormat.JPEG || fmt == ImageFormat.RGB_565) {
									bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
								}
							}
							
							// The first frame is shown and timed, and the state moves to 2 at
							// once. The state-2 check on this same frame sees zero elapsed time,
							// which is below the minimum of 100 ms.
							if (CurState == 1) {
								CurState = 2;
								mPlayer1.start();
								firstImage.setImageBitmap(bmp);
								myPreviousTime = System.currentTimeMillis();
							}
							if (CurState == 2) {
								myCurrentTime = System.currentTimeMillis();
								// Example: distanceTime 10 needs at least 1000 ms; the first frame
								// past that point moves the state to 3 and becomes the second
								// image.
								if (myCurrentTime - myPreviousTime >= distanceTime * 100)
									CurState = 3;
							}
							// The frame is decoded again here because the decode at the top ran
							// while the state was still 2. The two images and the rulers are
							// shown, the rulers go back to their start positions, and the state
							// returns to 0.
							if (CurState == 3) {
								if (fmt == ImageFormat.NV21) {
									int w = cam_params.getPreviewSize().width;
									int h = cam_params.getPreviewSize().height;
									YuvImage yuv = new YuvImage(data, fmt, w, h, null);
									Rect rect = new Rect(0, 0, w, h);
									ByteArrayOutputStream bas = new ByteArrayOutputStream();
									yuv.compressToJpeg(rect, 100, bas);
									bmp = BitmapFactory.decodeByteArray(bas.toByteArray(), 0, bas.size());
								}
								else if (fmt == ImageFormat.JPEG || fmt == ImageFormat.RGB_565) {
									bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
								}
								mPlayer2.start();
								lastImage.setImageBitmap(bmp);
								firstImage.setVisibility(View.VISIBLE);
								lastImage.setVisibility(View.VISIBLE);
								ruler1.setVisibility(View.VISIBLE);
								ruler2.setVisibility(View.VISIBLE);
								onInitRulers();
								m_txtAverageSpeed.setVisibility(View.VISIBLE);
								
								CurState = 0;
							}
							
							Log.e(getLocalClassName(), "onPreviewFrame");
						} else {
							Log.e(getLocalClassName(), "Camera is null");
						}
					}
				});
			}

			// The preview size is set once for each opened camera; later surface changes reuse the
			// size chosen.
			if (!cameraConfigured) {
				Camera.Parameters parameters = camera.getParameters();

				Camera.Size size = getBestPreviewSize(width, height,
						parameters);

				if (size != null) {
					parameters.setPreviewSize(size.width, size.height);
					camera.setParameters(parameters);
					cameraConfigured = true;
				}
			}
		}

	}
	
    /**
     * Starts the preview only after a preview size has been set, and records that it started.
     */
    private void startPreview() {
		if (cameraConfigured && camera != null) {
			camera.startPreview();
			inPreview = true;
		}
	}
    
	SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
		public void surfaceCreated(SurfaceHolder holder) {
			// no-op -- wait until surfaceChanged()
		}

		// Each surface change reattaches the surface and the frame callback, then starts the
		// preview.
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
			initPreview(width, height);
			startPreview();
		}

		// Releasing the camera and clearing cameraConfigured lets onResume open a new camera and
		// surfaceChanged configure it.
		public void surfaceDestroyed(SurfaceHolder holder) {
			if (camera != null) {
				camera.stopPreview();
				camera.release();
				camera = null;
				cameraConfigured = false;
			}
			Log.e(getLocalClassName(), "END: surfaceDestroyed");
		}
	};

	public boolean onTouch(View view, MotionEvent event) {
		// Raw coordinates are screen-based, so they stay steady while the dragged view itself
		// moves.
		final int X = (int) event.getRawX();
		final int Y = (int) event.getRawY();

		if (view == ruler1 || view == ruler2) {
			switch (event.getAction() & MotionEvent.ACTION_MASK) {

			case MotionEvent.ACTION_DOWN:
				RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) view
						.getLayoutParams();
				_xDelta = X - lParams.leftMargin;
				_yDelta = Y - lParams.topMargin;
				break;

			case MotionEvent.ACTION_MOVE:
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view
						.getLayoutParams();
				layoutParams.leftMargin = X - _xDelta;
				layoutParams.topMargin = Y - _yDelta;
				layoutParams.rightMargin = -250;
				layoutParams.bottomMargin = -250;
				view.setLayoutParams(layoutParams);

				// The stored params are what onClickCalibration reapplies.
				if (view == ruler1)
					ruler_layoutParam1 = layoutParams;
				if (view == ruler2)
					ruler_layoutParam2 = layoutParams;

				// The straight-line pixel distance between the rulers' top-left corners becomes
				// the scale.
				if (isCalibration) {
					pixelDistanceMarker = (float) Math.sqrt((ruler1.getX()
							- ruler2.getX())
							* (ruler1.getX() - ruler2.getX())
							+ (ruler1.getY() - ruler2.getY())
							* (ruler1.getY() - ruler2.getY()));

				} else if (isMeasuring) {

					float tmpDistance = (float) Math.sqrt((ruler1.getX() - ruler2.getX())
							* (ruler1.getX() - ruler2.getX())
							+ (ruler1.getY() - ruler2.getY())
							* (ruler1.getY() - ruler2.getY()));

					// Example: rulers 200 px apart, a scale of 100 px for 1.00 m and distanceTime
					// 10 give 200 / 100 × 1.00 / 1.0 = 2.00 m/s.
					averageSpeed = tmpDistance / pixelDistanceMarker * realDistanceMarker
							/ ((float) distanceTime / 10);
					m_txtAverageSpeed.setText(String.format("Average Speed = %.2f m/s",
							averageSpeed));
				}
				break;
			}
			mRootLayout.invalidate();
		} else {
			if (view == preview) {
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					// A tap starts a capture only when neither measuring nor calibrating; setting
					// CurState to 1 hands control to the preview callback.
					if (!isMeasuring && !isCalibration) {
						isMeasuring = true;
						if (CurState != 1) {
							nTimeCounter = 0;
							CurState = 1;
						}
					}
					break;
				}
			}
			mRootLayout.invalidate();
		}
		// Returning true consumes each touch, so the move events keep arriving.
		return true;
	}

	/**
	 * In calibration, Reset leaves calibration: if a measurement is shown, its images and rulers
	 * come back with the rulers at their start positions; otherwise the rulers are hidden. Outside
	 * calibration, Reset clears the measurement so a new tap can capture.
	 */
	public void onClickReset(View view) {
		if (isCalibration) {
			if (isMeasuring) {
				firstImage.setVisibility(View.VISIBLE);
				lastImage.setVisibility(View.VISIBLE);
				ruler1.setVisibility(View.VISIBLE);
				ruler2.setVisibility(View.VISIBLE);
				onInitRulers();
				m_txtAverageSpeed.setVisibility(View.VISIBLE);
			} else {
				ruler1.setVisibility(View.INVISIBLE);
				ruler2.setVisibility(View.INVISIBLE);
			}
			DisplayCalibration(false);
			m_btnReset.setText("Reset");
			isCalibration = false;
		} else {
			isMeasuring = false;
			firstImage.setVisibility(View.INVISIBLE);
			lastImage.setVisibility(View.INVISIBLE);
			ruler1.setVisibility(View.INVISIBLE);
			ruler2.setVisibility(View.INVISIBLE);
			m_txtAverageSpeed.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Hides any result and shows the rulers where they were last dragged, so the scale is updated
	 * only once they are moved.
	 */
	public void onClickCalibration(View view) {
		isCalibration = true;
		DisplayCalibration(true);
		firstImage.setVisibility(View.INVISIBLE);
		lastImage.setVisibility(View.INVISIBLE);		
		m_txtAverageSpeed.setVisibility(View.INVISIBLE);

		ruler1.setVisibility(View.VISIBLE);
		ruler2.setVisibility(View.VISIBLE);

		ruler1.setLayoutParams(ruler_layoutParam1);
		ruler2.setLayoutParams(ruler_layoutParam2);

		ChangeButtonTitle();
	}

	/**
	 * Stops the preview before leaving; HelpView's back action returns here, and onResume restarts
	 * the preview.
	 */
	public void onClickHelp(View view) {
		camera.stopPreview();
		Intent iHelp = new Intent(MainActivity.this, HelpView.class);
		startActivity(iHelp);
	}

	/**
	 * Puts both rulers back at their start positions with fresh LayoutParams. The
	 * ruler_layoutParam fields keep the last dragged ones, which calibration reapplies.
	 */
	public void onInitRulers() {
		int ruler_width = (int) (screen_height * 0.1F);
		int ruler_height = (int) (screen_height * 0.1F);
		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(ruler_width, ruler_height);
		ruler2.setLayoutParams(lp2);

		int left = (int) (preview_Width * 0.9F);
		int top = (int) (preview_Height * 0.8F);
		
		lp2.setMargins(left, top, 0, 0);

		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(ruler_width, ruler_height);
		ruler1.setLayoutParams(lp1);

		left = (int) (preview_Width * 0.8F);
		top = (int) (preview_Height * 0.8F);
		lp1.setMargins(left, top, 0, 0);
	}
}
