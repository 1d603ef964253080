/*
 * Unity player activity that connects game-side native calls to ad display, rewarded video,
 * payment and exit flows, and reports each outcome back to the game. onCreate builds a full-screen
 * splash container, initializes the ad managers, registers a JniSdkImpl subclass through
 * JniUtil.init, sets up the optional IPay from getPay2 and shows a banner. Game requests arrive in
 * jniPay and jniCall and are routed to watchVideo, callLockAction, callPay or addControll, and
 * results go out through payCall and payResultCall via JsUtil or JniUtil. Handler messages 1000
 * and 20001 serve only as timed guards against repeated requests, and statusFlag, set by onResume
 * and cleared by onPause, holds video results until the game is in the foreground. Each onStart
 * copies remote config switches into the shared preferences the game reads.
 */
package com.game.main;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.callevex.cross.ExitCrossView;
import com.callevex.cross.SpotsCrossView;
import com.callevex.manager.SdkManager;
import com.callevex.sdk.Configure;
import com.callevex.util.Utils;
import com.callevex.video.common.VideoADListener;
import com.callevex.video.common.VideoADManager;
import com.unity3d.player.UnityPlayerActivity;
import com.util.AppUtil;
import com.util.JniCall;
import com.util.JniSdkImpl;
import com.util.JniUtil;
import com.util.JsUtil;
import com.util.PaySave;
import com.zl.properties.ICall;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseMain3D extends UnityPlayerActivity {
	/**
	 * Holds the JniSdkImpl instance registered with JniUtil in initJni.
	 */
	JniCall listener = null;
	/**
	 * Payment provider taken from getPay2 in initPay; getPay2 returns null here, so every pay2
	 * branch is skipped unless getPay2 is overridden.
	 */
	IPay pay2 = null;
	public boolean isOpen() {
		return false;
	}
	/**
	 * Static, so it is shared across activity instances; spend records the provider's pay type
	 * here, and callPay compares against it to decide whether to retry a failed payment.
	 */
	static int payType = 0;
	/**
	 * Stays null when isPermssionOk returns false, which also turns off the resume splash in
	 * showSplashByResume.
	 */
	RelativeLayout viewSplash = null;
	/**
	 * Millisecond time of creation or of the last resume splash, measured against resumeTime in
	 * showSplashByResume.
	 */
	long startTimes = 0;
	/**
	 * Time of the last accepted watchVideo call, used for its 3.5 second debounce.
	 */
	long delayWatch = 0;
	/**
	 * 0 means idle, 1 that a video is being shown (set in onReady) and 2 that it rewarded;
	 * watchVideo refuses new requests while it is 1.
	 */
	int playVideoState = 0;
	/**
	 * Set by payCall's waiting thread once a video result is queued and cleared after delivery on
	 * the UI thread; volatile because both threads read it.
	 */
	volatile boolean isResult = false;
	/**
	 * No handleMessage is overridden, so messages 1000 and 20001 do nothing on delivery and are
	 * used only through hasMessages as time windows.
	 */
	protected Handler handler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept in a field before the permission check, whatever that check returns.
		this.savedInstanceState = savedInstanceState;

		// When the check fails nothing is initialized and no splash container exists; the base
		// check always passes.
		if(!isPermssionOk()){

		}else{
			// The container is created before addSplashLogo so that hook can fill it.
			viewSplash = new RelativeLayout(this);
			addSplashLogo();

			// initSDK has to come first, because addBanner at the end of initJni calls SdkManager.
			initSDK();
			initJni(savedInstanceState);
			initPay();
			initWk();
			// Added after initialization, so the splash container sits on top of the Unity view
			// across the whole screen.
			addContentView(viewSplash, new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT));

			// Starts the resume-splash clock, so no resume splash is shown until resumeTime
			// seconds have passed.
			startTimes = System.currentTimeMillis();
		}

	}
	public void addSplashLogo(){
	}

	public boolean isPermssionOk(){
		return true;
	}
	public IPay getPay2(){
		return null;
	}
	Bundle savedInstanceState;
	/**
	 * The value is looked up and discarded; any exception is swallowed so a missing key never
	 * stops startup.
	 */
	public void initWk() {
		try {
			Configure.getMetaByKey(this, "UMENG_APPKEY");
		} catch (Exception e) {

		}
	}
	ICall myCall;

	/**
	 * initOtherSDK runs between the SdkManager and video ad setup, so an override there can rely
	 * on SdkManager already being initialized.
	 */
	private void initSDK() {
		SdkManager.getInstance().init(this);
		initOtherSDK();
		VideoADManager.getInstance().init(this);
		com.callevex.nativead.common.ADManager.getInstance().init(this);
	}

	protected void watchVideo(final int actionCode) {
		// Example: a second request 2000 ms after the first gives |now - delayWatch| = 2000, which
		// is below 3500, so it is dropped; requests are also dropped while a video is showing.
		if(Math.abs(System.currentTimeMillis()-delayWatch)<3500||playVideoState==1) {
			return;
		}

		delayWatch = System.currentTimeMillis();
		// After 6 seconds playVideoState goes back to 0, whatever the video callbacks have set by
		// then.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				playVideoState =0;
			}
		},6000);
		playVideoState=0;
		// Reset per load so that the first callback of this load reports ACTION_AD_WATCH_LOADING
		// exactly once.
		isloading = false;
		VideoADManager.getInstance().loadVideoAD(new VideoADListener() {
			// Reports the loading step as successful if no earlier callback did, then the reward
			// result through payCall.
			public void onReward() {
				if(!isloading){
					payResultCall(JniCall.ACTION_AD_WATCH_LOADING, true, "");
					isloading = true;
				}
				Toast.makeText(BaseMain3D.this, Utils.getStringId(BaseMain3D.this, "toast_video_success"), Toast.LENGTH_SHORT).show();
				// Message 20001 works as a one-second guard, so a second reward or no-reward
				// callback within that time does not report the action result again. payCall
				// delivers the result once the game is resumed after the video.
				if(!handler.hasMessages(20001)){
					handler.sendEmptyMessageDelayed(20001,1000);
					payCall(actionCode, true);
				}
				// State 2 lets new watch requests through, once the 3.5 second debounce has
				// passed.
				playVideoState = 2;
			}

			// Reports loading success if needed and shows the ad; state 1 blocks further requests
			// until a reward or no-reward callback, or the 6 second reset.
			public void onReady() {
				if(!isloading){
					payResultCall(JniCall.ACTION_AD_WATCH_LOADING, true, "");
					isloading = true;
				}
				VideoADManager.getInstance().show();
				playVideoState = 1;
			}

			// The loading step is reported as failed only when this is the first callback; the
			// action result is reported as failed through payCall under the same one-second guard.
			public void onNoReward() {
				if(!isloading){
					payResultCall(JniCall.ACTION_AD_WATCH_LOADING, false, "");
					isloading = true;
				}
				Toast.makeText(BaseMain3D.this, Utils.getStringId(BaseMain3D.this, "toast_video_fail"), Toast.LENGTH_SHORT).show();
				if(!handler.hasMessages(20001)){
					handler.sendEmptyMessageDelayed(20001,1000);
					payCall(actionCode, false);
				}
				playVideoState = 0;
			}
		});
	}

	/**
	 * Written only from the video callbacks and watchVideo; it tracks whether
	 * ACTION_AD_WATCH_LOADING has been sent for the current load.
	 */
	private boolean isloading = false;

	private void initJni(final Bundle b) {
			// These preference flags are committed before JniUtil.init, so they are in place when
			// the game side starts reading them.
			JniCall.getShare(this).edit().putBoolean("is_dianxin", false).commit();

		JniCall.getShare(this).edit().putBoolean("pkg_btn_buy", true)
		.putBoolean("key_pay_visible", true).commit();
		// Each override below posts any view work to the UI thread with runOnUiThread, since game
		// calls may arrive on another thread.
		JniUtil.init(listener = new JniSdkImpl(this) {
			@Override
			public void jniPay(final int actionCode) {
				super.jniPay(actionCode);
				if(actionCode==ACTION_AD_WATCH||actionCode==ACTION_AD_WATCH_NEW){
					getAct().runOnUiThread(new Runnable() {
						public void run() {
							watchVideo(actionCode);
						}
					});
					return;
				}
				if (actionCode > 10000) {
					callLockAction(actionCode);
				} else {
					callPay(actionCode);
				}
			}

			@Override
			public void showNativeView(final float top) {
				System.out.println("=====showNativeView native view top:" + top);
				if(!com.callevex.sdk.Configure.isOpen(getAct(),"isOpen1280")){
					return;
				}
				getAct().runOnUiThread(new Runnable() {
					public void run() {
						com.callevex.nativead.common.ADManager.getInstance().loadNativeAD(top/1280f,1);
					}
				});

			}
			@Override
			public void showPauseAd(final boolean isSupportNative, final float top) {
				System.out.println("=====showPauseAd isSupportNative:" + isSupportNative + "  top:" + top);
				getAct().runOnUiThread(new Runnable() {
					public void run() {
						if(isSupportNative){
							if(SdkManager.getInstance().showSpot("pause")&&!Configure.isOpen(BaseMain3D.this, "isSpotNative")){
								return;
							}
							if(!com.callevex.sdk.Configure.isOpen(getAct(),"isOpen1280")){
								return;
							}
							com.callevex.nativead.common.ADManager.getInstance().loadNativeAD(top/1280f,1);
						}else{
							SdkManager.getInstance().showSpot("pause");
						}
					}
				});

			}

			@Override
			public void showResultAd(final boolean isSupportNative, final float top) {
				System.out.println("=====showResultAd isSupportNative:" + isSupportNative + "  top:" + top);
				getAct().runOnUiThread(new Runnable() {
					public void run() {
						if(isSupportNative){
							if(SdkManager.getInstance().showSpot("result")&&!Configure.isOpen(BaseMain3D.this, "isSpotNative")){
								return;
							}
							if(!com.callevex.sdk.Configure.isOpen(getAct(),"isOpen1280")){
								return;
							}
							com.callevex.nativead.common.ADManager.getInstance().loadNativeAD(top/1280f,1);
						}else{
							SdkManager.getInstance().showSpot("result");
						}
					}
				});

			}

			@Override
			public void closeNativeView() {
				System.out.println("=====closeNativeView native view ");
				getAct().runOnUiThread(new Runnable() {
					public void run() {
						com.callevex.nativead.common.ADManager.getInstance().close();
					}
				});
			}

			//showSpots
			@Override
			public void showOtherSpotsAd(String pkgname) {
			    if(Configure.getInt(Configure.act,"otherspot")==0){
			        return;
                }
                getAct().runOnUiThread(new Runnable() {
                    public void run() {
                        SdkManager.getInstance().showSpot();
                    }
                });
            }
            @Override
            public void showSpotsAd(final String url) {
                if(Configure.getInt(Configure.act,"isCustom")==0){
                    return;
                }
                getAct().runOnUiThread(new Runnable() {
                    public void run() {
                        SdkManager.getInstance().showCusNative(url);
                    }
                });
            }

			@Override
			public void closeSpotsAd() {
                if(Configure.getInt(Configure.act,"isCustom")==0){
                    return;
                }
                getAct().runOnUiThread(new Runnable() {
                    public void run() {
                        SdkManager.getInstance().closeCusNative();
                    }
                });
			}

			@Override
			public void jniCall(int actionCode) {
				// Both exit codes open the exit flow on the UI thread and never reach
				// super.jniCall.
				if (actionCode == JniCall.ACTION_EXIT_BACK || actionCode == JniCall.ACTION_EXIT) {
					BaseMain3D.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							BaseMain3D.this.exitGame();
						}
					});
				}else{
					if(actionCode==ACTION_SHARE){
						// When closeShare is on, the share request ends with a toast instead of
						// reaching super.jniCall; feedback below works the same way with closeFb.
						if(Configure.isOpen(getAct(),"closeShare")){
							BaseMain3D.this.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(getAct(), Utils.getStringId(BaseMain3D.this, "toast_function"), Toast.LENGTH_SHORT).show();
								}
							});
							return;
						}
					}else if(actionCode==ACTION_FEEDBACK){
						if(Configure.isOpen(getAct(),"closeFb")){
							BaseMain3D.this.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(getAct(), Utils.getStringId(BaseMain3D.this, "toast_function"), Toast.LENGTH_SHORT).show();
								}
							});
							return;
						}
					}else if(actionCode==ACTION_SHARE_SUCCESS){
						BaseMain3D.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								showAbout();
							}
						});
						return;
					}else if(actionCode==JniCall.ACTION_MORE){
						// MORE is handled by the payment provider when one exists; without one it
						// falls through to super.jniCall.
						if(pay2!=null){
							pay2.more(getAct());
							return;
						}
					}
					else{
						// Ad and banner codes are consumed by addControll; any other code
						// continues to super.jniCall.
						if(addControll(actionCode)){
							return;
						}
					}
					// Reached for share or feedback while their close switch is off, for MORE
					// without pay2, and for codes addControll does not consume.
					super.jniCall(actionCode);
				}
			}
			
			@Override
			public void jniAction(int actionCode, String actionMsg) {
				// Free-form actions with a message all go to the jniActionLocal hook, which does
				// nothing here.
				jniActionLocal(actionCode, actionMsg);
			}
		}, b, 1);

		// The banner is requested right after the bridge is registered, so it shows from startup.
		addBanner();
	}
	
	public void jniActionLocal(int actionCode, String actionMsg) {
		
	}

	/**
	 * Returns true, after posting the ad or banner work to the UI thread, for the pause and result
	 * spot codes and the banner show and hide codes; false tells jniCall to pass the code to
	 * super.
	 */
	public boolean addControll(final int action){
		if(action==JniCall.ACTION_AD_PAUSE||action==JniCall.ACTION_AD_RESULT){
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if(action==JniCall.ACTION_AD_PAUSE) {
						SdkManager.getInstance().showSpot("pause");
					}else if(action==JniCall.ACTION_AD_RESULT){
						SdkManager.getInstance().showSpot("result");
					}
				}
			});
			return true;
		}else if(action==JniCall.ACTION_BANNER_SHOW||action==JniCall.ACTION_BANNER_HIDE||action==JniCall.ACTION_BANNER_HIDE0){
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (action == JniCall.ACTION_BANNER_SHOW) {
						SdkManager.getInstance().showBanner();
					} else if(action==JniCall.ACTION_BANNER_HIDE||action==JniCall.ACTION_BANNER_HIDE0){
						SdkManager.getInstance().closeBanner();
					}
				}
			});

			return true;
		}
		return false;
	}

	public void addBanner(){
		SdkManager.getInstance().showBanner();
	}

	/**
	 * initPay runs after initJni, so pay2 is null for any jniCall that arrives during
	 * JniUtil.init.
	 */
	public void initPay() {
		pay2 = getPay2();
		if(pay2!=null){
			pay2.init();
		}
	}
	protected void payCall(int actionCode, boolean isPaySuccess){
		// Video results are held back on a background thread that polls every 300 ms until
		// onResume sets statusFlag or a result is already pending, then delivered one second later
		// on the UI thread. Example: a reward arriving while the ad covers the game, after
		// onPause, waits until the game resumes.
		if(actionCode==JniCall.ACTION_AD_WATCH||actionCode==JniCall.ACTION_AD_WATCH_NEW){
			new Thread(){
				public void run() {
					super.run();
					// wait until the game is resumed or a result is already pending
					while(!statusFlag&&!isResult){
						try {
							Log.d("", "====gamepause==video=====flag:"+isPaySuccess);
							Thread.sleep(300);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// Setting isResult also releases any other thread waiting in this loop,
					// without waiting for the resume.
					isResult = true;
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							BaseMain3D.this.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									payResultCall(actionCode, isPaySuccess, "pay result");
									isResult = false;
								}
							});
						}
					}, 1000);
					
				};
			}.start();
			return;
		}
		// Results that are not for video are sent straight away on the UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				payResultCall(actionCode, isPaySuccess, "pay result");
			}
		});
	}
	
	protected void callLockAction(final int actionCode) {
		// Message 1000 is a 3 second window shared with callPay, so any lock or pay request within
		// 3 s of the last accepted one is dropped, even for codes that match no case below.
		if(handler.hasMessages(1000)){
			return;
		}
		handler.sendEmptyMessageDelayed(1000, 3000);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				switch (actionCode) {
				case 10002:
					// Code 10002 opens rating and reports success at once, without waiting for any
					// outcome.
					Configure.toRate(BaseMain3D.this, false);
					payCall(actionCode, true);
					break;
				case 10003:
					int price = IPay.getTaskActionId();
					// A task action id of -1 means there is nothing to buy, and then no result is
					// reported.
					if(price!=-1){
						spend(price, new ICall(){
							@Override
							public void call(Activity context, boolean isPaySuccess, String paycode,
									int payState, String payCost2,
									String text5, String text6, String text7) {

								if(isPaySuccess){
									payCall(actionCode, true);
									//異常
									if(Looper.myLooper() == null){
										Looper.prepare();
									}
								}else{
									payCall(actionCode, false);
								}
								// Every outcome, successful or not, is logged through PaySave.
								new PaySave(BaseMain3D.this).savePayLog(
										isPaySuccess, paycode, payState, payCost2, text5,
										text6, text7);
							}
						});
					}
					break;
					case 10004:
						BaseMain3D.this.downloadList(actionCode);
						break;
				}
			}
		});
		
		
		
	}

	protected void downloadList(final int actionCode) {
		//異常
		if(Looper.myLooper() == null){
			Looper.prepare();
		}
		// Action 0 of PayMy supplies the outcome, and it is forwarded as the result for the
		// original action code.
		new PayMy(this).action(0, new ICall() {
					@Override
					public void call(Activity context, boolean isPaySuccess, String paycode,
									 int payState, String payCost2,
									 String text5, String text6, String text7) {
						if (isPaySuccess) {
							payCall(actionCode, true);
						} else {
							payCall(actionCode, false);
						}
					}
				});
	}

	private void callPay(final int actionCode) {
		// Shares the 3 second message-1000 guard with callLockAction.
		if(handler.hasMessages(1000)){
			return;
		}
		handler.sendEmptyMessageDelayed(1000, 3000);
           runOnUiThread(new Runnable() {
                           @Override
                           public void run() {
				       BaseMain3D.this.spend(actionCode, new ICall() {
                                      @Override
							public void call(Activity act, boolean isPaySuccess, String paycode,
                                                          int payState, String payCost2,
											String text5, String text6, String text7) {
                                                 if (isPaySuccess) {
                                                               BaseMain3D.this.runOnUiThread(new Runnable() {
                                                                              @Override
                                                                              public void run() {
                                                                                             payResultCall(actionCode, true, "pay success");
                                                                              }
                                                               });

                                                 } else {
                                               	  	//if false pay
                                                     if(pay2!=null&&BaseMain3D.payType!=pay2.getPayType()){
                                                     	BaseMain3D.payType = pay2.getPayType();
							if(pay2!=null){
                                                     		pay2.action(actionCode, this);
                                                     }
                                                    }else{
                                                     BaseMain3D.this.runOnUiThread(new Runnable() {
                                                                                   @Override
                                                                                   public void run() {
                                                                                                  payResultCall(actionCode, false, "pay fail");
                                                                                   }
                                                                    });

                                                     }
                                                 }
                                                 // Logged for every attempt, including a failed one
                                                 // that is followed by a retry.
                                                 new PaySave(BaseMain3D.this).savePayLog(
                                                                               isPaySuccess, paycode, payState, payCost2, text5,
							text6, text7);

                                  }
                          });
			}
		});
           
           
	}

	public boolean moveFileToAlbum(String strPath,String fName){
		return AppUtil.moveFileToAlbum(this,strPath,fName);
	}
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Forwarded because payment providers may need window-attach events.
		if(pay2!=null){
			pay2.onAttachedToWindow();
		}
	}
	public void exitGame() {
		// Mode 1 hands exit to Configure.exitAd, mode 2 shows an exit cross view that finishes on
		// confirm, mode 3 plays an exit video and then runs exitback, and any other mode runs
		// exitback directly.
		if (Configure.isOpenExitAd(this) == 1) {
			Configure.exitAd(this, false);
		}else if(Configure.isOpenExitAd(BaseMain3D.this)==2){
			ExitCrossView.getInstance(BaseMain3D.this).showExitCross(new ExitCrossView.OnExitClick() {
				@Override
				public void exit() {
					finish();
				}
			});
		}else if(Configure.isOpenExitAd(BaseMain3D.this)==3){
			com.callevex.exitvideo.ExitVideoManager.getInstance().loadExitVideo(this).loadvideo(new com.callevex.exitvideo.ExitVideoListener() {
				public void onVideoEnd() {
					// Both the end of the video and a load failure lead to the normal exit path,
					// so exiting never depends on the ad.
					exitback();
				}

				public void onAdReady() {
					com.callevex.exitvideo.ExitVideoManager.getInstance().loadExitVideo(BaseMain3D.this).showAd();
				}
				public void onAdFailed() {
					exitback();
				}

			});
		}else{
			exitback();
		}

	}

	private void exitback() {
		// The channel is looked up and the result is discarded.
		Configure.getChannel(this);
		if(pay2!=null){
			// With a provider, its exit dialog decides: confirming finishes the activity 150 ms
			// later, and cancelling keeps the game running.
			pay2.exit(new ExitListener() {
				@Override
				public void exit() {
					new Handler().postDelayed(new Runnable(){
						@Override
						public void run() {
							finish();
						}
					}, 150);
				}
				@Override
				public void cancel() {
				}
			});
		}else{


			Configure.exitAd(this, false);
		}
	}

    /**
     * Without pay2 nothing happens and iCall is never called, so that request gets no result.
     */
    void spend(int price, ICall iCall){
		if(pay2!=null){
			pay2.getPrice(price);
			payType = pay2.getPayType();
			pay2.action(price, iCall);
		}
    }

	/**
	 * Static, so the video callbacks can report without an instance; success is sent as 1 and
	 * failure as 0, over the JS bridge when JsUtil supports it and otherwise over JniUtil.
	 */
	public static void payResultCall(int actionCode, boolean isSuccess,
			String result) {
		if(JsUtil.isSuportJs()){
    		JsUtil.callJs(actionCode, isSuccess?1:0);
    	}else{
			JniUtil._callCJson(actionCode, isSuccess?1:0);
    	}
	}
	
	/**
	 * Same routing as payResultCall, but sends only the action code.
	 */
	public static void payResultByLost(int actionCode) {
    	if(JsUtil.isSuportJs()){
    		JsUtil.callJs(actionCode);
    	}else{
			JniUtil._callCPkg(actionCode);
    	}

	}


	@Override
	public void onResume() {
		super.onResume();
		JniUtil.onResume();
		if(pay2!=null){
			pay2.onResume();
		}
		showSplashByResume();
		// Cancels the pending delayKill runnables, so coming back within 22 seconds keeps the
		// activity alive.
		handler.removeCallbacks(wkRun);
		handler.removeCallbacks(dieRun);
		// Releases any payCall thread waiting to deliver a video result.
		statusFlag = true;
        VideoADManager.getInstance().onResume();
        mUnityPlayer.resume();
	}


	protected void showSplashByResume() {
		// resumeTime has a floor of 10 seconds. Example: a configured 3 becomes 10; resuming 12 s
		// after the last splash with ad_resume on shows a splash and restarts the clock, while 9.9
		// s gives 9 by integer division and shows nothing.
		int resumeTime = Configure.getInt(this, "resumeTime");
		if(resumeTime<10){
			resumeTime = 10;
		}
		try {
			if(viewSplash!=null&&(System.currentTimeMillis() - startTimes) / 1000 >= resumeTime&&
					Configure.isOpen(this, "ad_resume")){
				try {
					if(viewSplash.getChildCount() >0) {
						// Clears the previous splash content before SdkManager fills the container
						// again.
						viewSplash.removeAllViews();
					}
					SdkManager.getInstance().showSplash(viewSplash);
				} catch (Exception e) {
				}
				startTimes = System.currentTimeMillis();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * True between onResume and onPause; volatile because payCall's background thread polls it.
	 */
	volatile boolean statusFlag = false;

	@Override
	public void onPause() {
		super.onPause();
        statusFlag = false;
		JniUtil.onPause();
		if(pay2!=null){
			pay2.onPause();
		}
        VideoADManager.getInstance().onPause();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Runs on every start, so the preference switches are refreshed each time the activity
		// becomes visible.
		initSwitch();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(pay2!=null){
			pay2.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
    public void onDestroy() {
		// The provider is released before the activity's own teardown.
		if(pay2!=null){
			pay2.onDestroy();
		}
		super.onDestroy();
    }

	@Override
	public void finish() {
		// All finishing goes through kill, which dieRun also calls.
		kill();
	}
	
	void kill(){
		super.finish();
	}
	
	// sends the app to the home screen and finishes it after a delay
	void delayKill(){
		// Removing the pending runnables first means repeated calls restart the 20 s and 22 s
		// timers rather than stacking them.
		handler.removeCallbacks(wkRun);
		handler.removeCallbacks(dieRun);
		handler.postDelayed(wkRun, 20000);
		handler.postDelayed(dieRun,22000);
		try {
			Intent it = new Intent();
			it.setAction("android.intent.action.MAIN");
			it.addCategory("android.intent.category.HOME");
			startActivity(it);
		} catch (Exception e1) {

		}
	}
	
	/**
	 * Empty; it is posted and cancelled together with dieRun.
	 */
	Runnable wkRun = new Runnable() {
		@Override
		public void run() {
		}
	};
	Runnable dieRun = new Runnable() {
		@Override
		public void run() {
			kill();
		}
	};
	


	@Override
	public void onBackPressed() {
            // The video manager sees the back press first, then the exit flow always starts.
            VideoADManager.getInstance().onBackPressed();
		exitGame();
	}

	boolean getBooleanV(String cfg,boolean flag){
		// An exception during lookup, including one from a null value, leaves the passed default.
		try {
			// An unset param keeps the passed default; a set one is true only for "true", ignoring case.
			String value = Configure.getConfigParams(this, cfg);
			if (!value.isEmpty()) flag = Boolean.parseBoolean(value);
		} catch (Exception e) {
		}
		return flag;
	}


	private void initSwitch() {
		// Offline, only the defaults from game_config.dat and the cached config are written;
		// online, a background thread waits for the server config.
		if (!Utils.isNetworkAvailable(this))
			putSwitch(JniCall.getShare(this));
		else {
			new Thread() {
				public void run() {
					long overtime = 0;
					int count = 0;
					// Example: with the config ready at once, the switches are written at 0 ms and
					// again at 1000 ms, then count 2 ends the loop. If the config becomes ready at
					// 3000 ms, one write happens and the thread returns because overtime exceeds
					// 1000. If it never becomes ready, the thread gives up after about 6 seconds.
					do {
						if (Configure.getInt(BaseMain3D.this,
								"serverVersion") > -1) {
							count++;
							SharedPreferences sp = JniCall
									.getShare(BaseMain3D.this);
							boolean isShowPackage = getBooleanV(
									"is_showpackage", true);
							boolean pkgBtnBuy = getBooleanV("pkg_btn_buy", true);
							boolean exchangevisible = Configure.isOpen(
									BaseMain3D.this, "exchangeVisible");
							boolean freegold_visible = getBooleanV(
									"freegold_visible", false);
							boolean luckypkg_isshow = getBooleanV(
									"luckypkg_isshow", false);
							
							// Defaults to 2 when the "showpkg_rate" param is missing or not a
							// number.
							int showPkgRate = 2;
							try {
								showPkgRate = Integer.parseInt(Configure.getConfigParams(BaseMain3D.this, "showpkg_rate"));
							} catch (Exception e) {
							}
							int startIndex = Configure.getInt(BaseMain3D.this, "activitIndex");
							int rateInterval = Configure.getInt(BaseMain3D.this, "rInterval");
							// rInterval has a floor of 3.
							if(rateInterval<3){
								rateInterval = 3;
							}
							sp.edit()
									.putBoolean("base_pay", true)
									.putBoolean("base_showpackage",
											isShowPackage)
									.putBoolean("key_exchange_visible",
											exchangevisible)
									.putBoolean("key_freegold_visible",
											freegold_visible)
									.putBoolean("key_luckypkg_isshow",
											luckypkg_isshow)
									.putBoolean("key_title_debug",
											Configure.isOpen(BaseMain3D.this,
													"isDebug"))
									.putInt("key_rate_interval", rateInterval)
									.putInt("key_startIndex", startIndex)
									.putBoolean("pkg_btn_buy",
											pkgBtnBuy)
									.putInt("showpkg_rate",showPkgRate)
									.commit();
							// Runs after the commit above, so its entries, including a
							// key_startIndex of 20, overwrite values just written.
							putSwitch(sp);

							if (overtime > 1000)
								return;
						}
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						overtime += 1000;
					} while (overtime <= 5000 && count <= 1);
				}
			}.start();
		}
	}

	public void putSwitch(SharedPreferences sp) {
		// game_config.dat holds a JSON array of entries, each mapping a remote key rkey to a local
		// preference key lkey, with an optional type dtype and default dvalue.
		String config = AppUtil.getData(this, "game_config.dat");
		try {
			JSONArray json = new JSONArray(config);
			SharedPreferences.Editor edit = sp.edit();
			for (int i = 0; i < json.length(); i++) {
				JSONObject obj = json.getJSONObject(i);
				String lkey = obj.getString("lkey");
				String rkey = obj.getString("rkey");
				String dtype = "";
				// A missing or null dtype stays empty and selects the boolean branch.
				if (!obj.isNull("dtype")) {
					dtype = obj.getString("dtype");
				}
				String dvalue = "";
				if (!obj.isNull("dvalue")) {
					dvalue = obj.getString("dvalue");
				}
				if (dtype.equals("int")) {
					int intValue = Configure.getInt(BaseMain3D.this, rkey);
					// -1 counts as unset and falls back to dvalue; if dvalue does not parse, -1 is
					// stored.
					if (intValue == -1) {
						try {
							intValue = Integer.parseInt(dvalue);
						} catch (Exception e) {
						}
					}
					edit.putInt(lkey, intValue);
				} else if (dtype.equals("string")) {
					String configParams = Configure.getConfigParams(
							BaseMain3D.this, rkey);
					// A non-blank remote string replaces dvalue; a blank one keeps the default.
					if (!"".equals(configParams.trim()))
						dvalue = configParams;
					edit.putString(lkey, dvalue);
				} else {
					edit.putBoolean(lkey,
							Configure.isOpen(BaseMain3D.this, rkey));
					// Applied for every boolean entry: with isShowRate off or isAudit on,
					// key_startIndex is forced to 20, overriding the activitIndex value.
					if(!Configure.isOpen(BaseMain3D.this, "isShowRate")||Configure.isOpen
                            (BaseMain3D.this, "isAudit")){
						edit.putInt("key_startIndex", 20);
					}
				}
			}
			// A single commit, so a JSONException from a malformed file or an entry without lkey
			// or rkey leaves none of the entries saved.
			edit.commit();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// back key first clears the overlay container if it has content
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// The found view is cast to ViewGroup, so the container id must belong to a ViewGroup;
			// returning true consumes the event so the activity's back handling does not see it.
			View findView = findViewById(SpotsCrossView.CONTAINER_ID);
			if (findView != null) {
				ViewGroup p = (ViewGroup) findView;
				if (p.getChildCount() > 0) {
					p.removeAllViews();
					return true;
				}
			}
		}
		return super.dispatchKeyEvent(event);
	}
	
	
	/**
	 * Empty hook called from initSDK after SdkManager init and before the video and native ad
	 * managers.
	 */
	public void initOtherSDK(){
	}
}
