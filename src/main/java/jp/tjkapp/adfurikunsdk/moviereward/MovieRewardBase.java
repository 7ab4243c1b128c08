/*
 * Base class for the public movie ad objects, each tied to one app ID and a numeric ad type.
 * Construction registers the app ID with AdfurikunSdk, and setting a listener registers the object
 * itself so the SDK can call it back. Playback, readiness, test mode and the resume/pause loading
 * switch are forwarded to AdfurikunSdk by app ID. The SDK's play events come back through the
 * notify methods, which drop events for other app IDs and wrap the MovieData in the data class
 * matching adType before calling the listener.
 */
package jp.tjkapp.adfurikunsdk.moviereward;

import android.app.Activity;

import java.util.Map;

class MovieRewardBase {
	protected AdfurikunMovieObjectListener listener;
	protected String adfurikunAppId;
	protected int adType;
	
	protected MovieRewardBase(String appId, int adType){
		this.adfurikunAppId = appId;
		this.adType = adType;
		// Registration happens immediately, so every instance adds its app ID even before any
		// listener is set.
		AdfurikunSdk.addAppId(appId, adType);
	}
	
	public void setAdfurikunMovieObjectListener(AdfurikunMovieObjectListener listener){
		this.listener = listener;
		// The object is registered as a callback target each time a listener is set, not once.
		AdfurikunSdk.addMovieObject(this);
	}
  
    /**
     * 動画再生.
     */
    public synchronized void play() {
    	// Plays with no custom params.
    	play(null);
    }
    
    
    /**
     * 動画再生.
     *
     * @param customParams
     *            任意のカスタムパラメータを指定します。
     */
    public synchronized void play(Map<String, String> customParams) {
    	AdfurikunSdk.play(adfurikunAppId, customParams);
    }
    
    /**
     * 再生準備状態を取得.
     *
     * @return {@code true} 準備完了 {@code false} 準備未完了
     */
    public boolean isPrepared() {
    	return AdfurikunSdk.isPrepared(adfurikunAppId);   
    }

    /**
     * テストモード.
     *
     * @return {@code true} テストモードオン {@code false} テストモードオフ
     */
    public boolean isTestMode() {
    	return AdfurikunSdk.isTestMode(adfurikunAppId);    	
    }
    
    /**
     * onStart()
     */
    public void onStart(){
    }
    
    /**
     * onResume()
     */
    public void onResume(){
    	// Loading for this app ID runs between onResume and onPause.
    	AdfurikunSdk.startLoading(adfurikunAppId);
    }

    /**
     * onResume()
     */
    public void onResume(Activity activity){
        // The activity is handed to the SDK before loading starts, so the ads can use the current
        // activity.
        AdfurikunSdk.setActivity(activity);
        AdfurikunSdk.startLoading(adfurikunAppId);
    }

    /**
     * onPause()
     */
    public void onPause(){
    	AdfurikunSdk.stopLoading(adfurikunAppId);
    }
    
    /**
     * onStop()
     */
    public void onStop(){
    }
    
    /**
     * onDestroy()
     */
    public void onDestroy(){
    	// Undoes both registrations made by the constructor and by
    	// setAdfurikunMovieObjectListener.
    	AdfurikunSdk.removeAppId(adfurikunAppId);
    	AdfurikunSdk.removeMovieObject(this);
    }
    
    
    protected void notifyPrepareSuccess(String adfurikunAppId) {
		// Callbacks for other app IDs, or callbacks arriving while no listener is set, are
		// silently dropped.
		if(isOwnAppId(adfurikunAppId) && listener != null){
			listener.onPrepareSuccess();
		}
	}
	
	// adType: 12 リワード, 14 インタースティシャル, 16 ネイティブ(Flex)
	protected void notifyStartPlaying(MovieData movieData) {
		// An ad type other than 12, 14 or 16 matches no branch, so the listener gets no call at
		// all.
		if(isOwnAppId(movieData.adfurikunAppId) && listener != null){
			if(adType == 12){
				listener.onStartPlaying(toRewardData(movieData));
			}else if(adType == 14){
				listener.onStartPlaying(toInterData(movieData));
            }else if(adType == 16){
                listener.onStartPlaying(toNativeFlexData(movieData));
            }
		}
	}
	
	protected void notifyFinishedPlaying(MovieData movieData) {
		if(isOwnAppId(movieData.adfurikunAppId) && listener != null){
			if(adType == 12){
				listener.onFinishedPlaying(toRewardData(movieData));
			}else if(adType == 14){
				listener.onFinishedPlaying(toInterData(movieData));
            }else if(adType == 16){
                listener.onFinishedPlaying(toNativeFlexData(movieData));
            }
		}
	}
	
	protected void notifyFailedPlaying(MovieData movieData) {
		if(isOwnAppId(movieData.adfurikunAppId) && listener != null){
			if(adType == 12){
				listener.onFailedPlaying(toRewardData(movieData));
			}else if(adType == 14){
				listener.onFailedPlaying(toInterData(movieData));
            }else if(adType == 16){
                listener.onFailedPlaying(toNativeFlexData(movieData));
            }
		}
	}
	
	protected void notifyAdClose(MovieData movieData) {
		if(isOwnAppId(movieData.adfurikunAppId) && listener != null){
			if(adType == 12){
				listener.onAdClose(toRewardData(movieData));
			}else if(adType == 14){
				listener.onAdClose(toInterData(movieData));
            }else if(adType == 16){
                listener.onAdClose(toNativeFlexData(movieData));
            }
		}
	}
	
	private boolean isOwnAppId(String appId){		
		// An empty ID is rejected before the comparison, so it never matches this object even if
		// adfurikunAppId is also empty.
		return (com.adcore.util.Utils.isNotEmpty(appId) && appId.equals(adfurikunAppId));
	}
	
	private MovieRewardData toRewardData(MovieData movieData){
		// All three converters copy the same three fields: app ID, network key and network name.
		return new MovieRewardData(movieData.adfurikunAppId, movieData.adnetworkKey, movieData.adnetworkName);
	}
	
	private MovieInterData toInterData(MovieData movieData){
		return new MovieInterData(movieData.adfurikunAppId, movieData.adnetworkKey, movieData.adnetworkName);
	}

    private MovieNativeAdFlexData toNativeFlexData(MovieData movieData){
        return new MovieNativeAdFlexData(movieData.adfurikunAppId, movieData.adnetworkKey, movieData.adnetworkName);
    }

}
