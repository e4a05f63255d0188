/*
 * Dispatches music-service messages by message id to handlers that query or change music, default
 * ringtones, playlists and playlist members through MusicAdapter, PlaylistAdapter and
 * PlaylistMemberAdapter. Each handler parses the request text into JSON and calls a static worker
 * that fills a response object and returns 0 or -1. The handler then sends that code and body back
 * through the sender and stream that onReceiver stored in instance fields, so onReceiver must set
 * them before dispatching. The music-modify path is the exception: it may reply later, when a
 * media scan finishes, using a copy of the message id, sender and stream taken when the scan
 * started.
 */
package com.galrevan.common.musicm;

import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.galrevan.common.datainterface.DataRecvInterface;
import com.galrevan.common.datainterface.DataSendInterface;
import com.galrevan.common.log.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MusicManager implements DataRecvInterface {
	static final String TAG = "musicm";
	/**
	 * Static but assigned by the constructor, so every instance and the static helpers such as
	 * getCount share the context from the most recent constructor call.
	 */
	public static Context mContext = null;  
	/**
	 * Message id of the modify request being handled; a scan copies it when it starts, so its later
	 * reply carries the id of the request that started it.
	 */
	int mWriteMessageId = -1;

	/**
	 * Replaced on every onReceiver call; any handler that replies later answers through whatever
	 * sender and stream the latest message left here.
	 */
	private DataSendInterface mSender = null;
	private Object mOutStream = null;
	/**
	 * Writes the static field through this, so a second instance replaces the context seen by all
	 * earlier ones.
	 */
	public MusicManager(Context mContext) {
		this.mContext = mContext;
	}
	
    //zaip message list 
	public static final int ZAIP_MUSICM_MUSIC_GETINFO 		   	 = 1;
	public static final int ZAIP_MUSICM_MUSIC_MODIFY 		   	 = 2;
	public static final int ZAIP_MUSICM_MUSIC_DELETE 		   	 = 3;
	public static final int ZAIP_MUSICM_MUSIC_GET_DEFAULT 	   	 = 4;
	public static final int ZAIP_MUSICM_MUSIC_SET_DEFAULT 	   	 = 5;
	
	public static final int ZAIP_MUSICM_PLAYLIST_GETINFO 	   	 = 6;
	public static final int ZAIP_MUSICM_PLAYLIST_MODIFY        	 = 7;
	public static final int ZAIP_MUSICM_PLAYLIST_DELETE        	 = 8;
	
	public static final int ZAIP_MUSICM_PALYLIST_MEMBER_GETINFO  = 9;
	public static final int ZAIP_MUSICM_PALYLIST_MEMBER_MODIFY 	 = 10;
	public static final int ZAIP_MUSICM_PALYLIST_MEMBER_DELETE 	 = 11;
	public static final int ZAIP_MUSICM_PALYLIST_MEMBER_ADDFAVORITE = 12;
	public static final int ZAIP_MUSICM_PALYLIST_MEMBER_MOVE     = 13;
	
	/**
	 * JSON keys for requests and responses; the three OperateType keys have the same text, so
	 * music, playlist and member requests all carry the operation in one field name.
	 */
	public static final String MUSIC_KEY =	"Music";
	public static final String MUSIC_LIST_KEY = "Musics";
	public static final String MUSIC_UPDATE_COUNT_KEY = "UpdateCount";
	public static final String MUSIC_ID_LIST_KEY = "MusicIdList";
	public static final String MUSIC_DEL_COUNT_KEY = "DelCount";
	public static final String MUSIC_OPERATE_TYPE_KEY = "OperateType";
	public static final String MUSIC_DEFAULT_KEY = "DefaultMusic";
	public static final String MUSIC_DEFAULT_TYPE_KEY = "DefaultMusicType";
	public static final String MUSIC_DEFAULT_RING_KEY = "DefaultRingtone";
	public static final String MUSIC_DEFAULT_ALARM_KEY = "DefaultAlarm";
	public static final String MUSIC_DEFAULT_NOTIFICATION_KEY = "DefaultNotification";
	
	public static final String PLAYLIST_KEY = "Playlist";
	public static final String PLAYLIST_LIST_KEY = "Playlists";
	public static final String PLAYLIST_OPERATE_TYPE_KEY = "OperateType";
	public static final String PLAYLIST_IDS_KEY = "PlaylistsID";
	
	
	public static final String PLAYLIST_MEMBERS_KEY = "PlaylistMembers";
	public static final String PLAYLIST_MEMBER_KEY = "PlaylistMember";
	public static final String PLAYLIST_MEMBER_OPERATE_TYPE_KEY = "OperateType";
	public static final String PLAYLIST_MEMBER_MOVE_KEY = "MoveItem";
	public static final String PLAYLIST_MEMBER_MOVE_FROM_KEY = "From";
	public static final String PLAYLIST_MEMBER_MOVE_TO_KEY = "To";
	
	/**
	 * Nothing is released here: sender and stream stay in the fields until the next message
	 * replaces them.
	 */
	@Override
	public void onDisconnect() {
	}

	/**
	 * Builds a new adapter from the static context on each call; any exception while building or
	 * counting is printed and turned into 0 instead of propagating.
	 */
	public static int getCount(){
		try{
			MusicAdapter m_DataAdapter = new MusicAdapter(mContext);
			return m_DataAdapter.getCount();
		}catch(Exception e){
			e.printStackTrace();
			return 0;
		}
	}
	/**
	 * Always returns true. Handlers catch their own JSON errors and reply themselves, so only
	 * other exceptions reach the catch below, which answers them with an error packet for the same
	 * message id.
	 */
	@Override 
	public boolean onReceiver(DataSendInterface Sender, Object outStream, int MessageID, int MessageType, String JsonData) {
		// Kept per message for its handler; a scan copies them for its later reply.
		mSender = Sender;
		mOutStream = outStream;
		
		Log.d(TAG,"MusicManager onReceiver" + ",MessageID=" + MessageID
			+ ",MessageType=" + MessageType + ",JsonData=" + JsonData);
		
		try{
			// Each handler gets MessageID so it can echo it in its reply.
			switch (MessageID) {
				case ZAIP_MUSICM_MUSIC_GETINFO: 
				{
					GalreVanMusicmGetMusicInfo(MessageID,JsonData);				
					break;
				}
				case ZAIP_MUSICM_MUSIC_MODIFY: 
				{
					GalreVanMusicmModifyMusicByScanner(MessageID,JsonData);				
					break;
				}	
				case ZAIP_MUSICM_MUSIC_DELETE: 
				{
					GalreVanMusicmDeleteMusic(MessageID,JsonData);				
					break;
				}
				case ZAIP_MUSICM_MUSIC_GET_DEFAULT: 
				{
					GalreVanMusicmGetDefault(MessageID,JsonData);				
					break;
				}
				case ZAIP_MUSICM_MUSIC_SET_DEFAULT: 
				{
					GalreVanMusicmSetDefault(MessageID,JsonData);				
					break;
				}
				case ZAIP_MUSICM_PLAYLIST_GETINFO: 
				{
					GalreVanMusicmGetPlaylistInfo(MessageID,JsonData);				
					break;
				}
				case ZAIP_MUSICM_PLAYLIST_MODIFY: 
				{
					GalreVanMusicmModifyPlaylist(MessageID,JsonData);				
					break;
				}
				
				case ZAIP_MUSICM_PLAYLIST_DELETE: 
				{
					GalreVanMusicmDeletePlaylist(MessageID,JsonData);		
					break;
				}	
				case ZAIP_MUSICM_PALYLIST_MEMBER_GETINFO: 
				{
					GalreVanMusicmGetPlaylistMemberInfo(MessageID,JsonData);		
					break;
				}
				case ZAIP_MUSICM_PALYLIST_MEMBER_MODIFY: 
				{
					GalreVanMusicmModifyPlaylistMember(MessageID,JsonData);		
					break;
				}
				case ZAIP_MUSICM_PALYLIST_MEMBER_DELETE: 
				{
					GalreVanMusicmDeletePlaylistMember(MessageID,JsonData);		
					break;
				}
				case ZAIP_MUSICM_PALYLIST_MEMBER_ADDFAVORITE: 
				{
					GalreVanMusicmAddToFavoritePlaylist(MessageID,JsonData);		
					break;
				}
				case ZAIP_MUSICM_PALYLIST_MEMBER_MOVE:
				{
					GalreVanMusicmMovePlaylistMember(MessageID,JsonData);
					break;
				}
				default : 
				{		
					 Log.i(TAG,"default case");
					 // The same error packet call as in the catch below; no normal reply is sent
					 // for an unknown id.
					 mSender.ErrorPkgProcess(mOutStream, 6, MessageID, 2, -1, 0, 0);
					break;	
				}
			}
		}catch (Exception e) {
			Log.i(TAG,e.toString());
			e.printStackTrace();
			mSender.ErrorPkgProcess(mOutStream, 6, MessageID, 2, -1, 0, 0);
		}
		return true;
	}
	
	
	
	/**
	 * Start is 1-based in the request and goes to the adapter 0-based: Start=1, Count=20 asks for
	 * offset 0 and 20 items. StorageLocation 1 reads internal storage and 2 external; any other
	 * value leaves joResp null, so the reply is {} with code 0.
	 */
	public void GalreVanMusicmGetMusicInfo(int MessageID, String JsonData)
	{
		
		Log.d(TAG,"MM MusicmGetMusicInfo");
		int iErrCode = 0;
		int start, count,uri;
		JSONObject joResp=null;
		JSONObject joReq;
		try {
			joReq = new JSONObject(JsonData);
			start = joReq.getInt("Start");
			count = joReq.getInt("Count");
			uri = joReq.getInt("StorageLocation");
			
			Log.d(TAG,"MM MusicmGetMusicInfo. start="
					+start+" count="+count+" uri="+uri);
				
			MusicAdapter m_DataAdapter = new MusicAdapter(mContext);
	
			if(1 == uri){
				joResp = m_DataAdapter.getAllMusics(start - 1, count,
				MediaStore.Audio.Media.INTERNAL_CONTENT_URI);
			}else if(2 == uri){
				joResp = m_DataAdapter.getAllMusics(start - 1, count,
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
			}
		
		} catch (JSONException e) {
			// A missing Start, Count or StorageLocation lands here, and the reply carries -1 with
			// an empty body.
			iErrCode = -1;
			e.printStackTrace();
			Log.e(TAG,"MM MusicmGetMusicInfo Exception");
		}			
		
		Log.i(TAG, "Enter GalreVanMusicmGetMusicInfo and send a response, "+
		 "serviceType=6,MessageID="+MessageID+",iErrCode=" + iErrCode);
		// A parse failure, an unknown location or a null adapter result all still get exactly one
		// reply, with an empty object as the body.
		if (joResp == null) {
			joResp = new JSONObject();
		}
		// Service type 6 is passed on every reply in this class, as the log text names it.
		mSender.sendRespone(mOutStream, 6, MessageID, iErrCode, joResp.toString());
	}
	

	/**
	 * joReq is only checked for null; none of its fields are read, and the whole list from
	 * getMusicList goes under Musics. Returns -1 only when joReq is null. If one music fails
	 * toJsonObject, its index is skipped, and the next put pads that index with null, so the array
	 * keeps its positions.
	 */
	public static int getMusicInfo(Context context, JSONObject joReq, JSONObject joResp){
		int iErrCode = -1;
		
		if ( joReq != null ) {
	
			Log.d(TAG,"MM getMusicInfo joReq:"+joReq.toString());
		
			MusicAdapter m_DataAdapter = new MusicAdapter(context);
			Music[] musics = m_DataAdapter.getMusicList();
		
			int iCount = 0;
			JSONArray jaMusics = new JSONArray();
		
			if(musics != null) {
				for(iCount = 0; iCount < musics.length;iCount ++){
					try {
						jaMusics.put(iCount, musics[iCount].toJsonObject());
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
			}
		
			// Assigning here only rebinds the local parameter; the caller never sees the new
			// object, so a caller has to pass a non-null joResp to receive the list. The same
			// holds in every worker below.
			if(joResp == null){
				joResp = new JSONObject();
			}
		
			try {
				joResp.put(MUSIC_LIST_KEY, jaMusics);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			iErrCode = 0;
		}
		
		return iErrCode;
	}

	/**
	 * Returns the number of rows in the RingtoneManager cursor, not an error code, and 0 when the
	 * cursor is null. joReq is not read. Entry i is the content URI of the ringtone at cursor
	 * position i, as a string.
	 */
	public static int getRingtones(Context context, JSONObject joReq, JSONObject joResp){
		int iCount = 0;
		
		Log.d(TAG,"MM getRingtones ");
		
		RingtoneManager rm = new RingtoneManager(context);
		Cursor cr = rm.getCursor();
		
		if(cr != null ) {
			iCount = cr.getCount();
		
			JSONArray jaRingtones = new JSONArray();
			
			for(int i = 0; i< iCount; i++){
				try {
					jaRingtones.put(i, rm.getRingtoneUri(i).toString());
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
		
			if(joResp == null){
				joResp = new JSONObject();
			}
		
			try {
				joResp.put(MUSIC_LIST_KEY, jaRingtones);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		
			// Closed only after every URI has been read, because getRingtoneUri reads from this
			// cursor's rows.
			cr.close();
		}
		
		return iCount;
	}
	
	/**
	 * Reads DefaultMusicType and asks the adapter for that default. The response has the form
	 * {DefaultMusic: {DefaultMusicType, Music}}. Returns 0 only when a music is found and
	 * DefaultMusic is stored. A missing type key, or no music for that type, gives -1 with nothing
	 * added.
	 */
	public static int getDefaultRingtone(Context context, JSONObject joReq, JSONObject joResp){
		Music DefaultRingtone;
		int iErrCode = -1;
		
		if ( joReq != null ) {
			Log.d(TAG,"MM getDefaultRingtone joReq:"+joReq.toString());
			
			int iType;
			try {
				iType = joReq.getInt(MUSIC_DEFAULT_TYPE_KEY);
			} catch (JSONException e1) {
				e1.printStackTrace();
				return iErrCode;
			}
			JSONObject joDefRingtone = new JSONObject();
		
			MusicAdapter dataAdapter = new MusicAdapter(context);
		
			DefaultRingtone = dataAdapter.getDefaultRingtone(iType);
		
			if(DefaultRingtone != null ) {
				try {
					joDefRingtone.put(MUSIC_DEFAULT_TYPE_KEY, iType);
					joDefRingtone.put(MUSIC_KEY, DefaultRingtone.toJsonObject());
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			
				if(joResp == null){
					joResp = new JSONObject();
				}
				
				try {
					joResp.put(MUSIC_DEFAULT_KEY, joDefRingtone);
					iErrCode = 0;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		
		return iErrCode;
	}
	
	/**
	 * Needs DefaultMusicType and MusicID. It echoes both back whatever the adapter returns, and
	 * any adapter result of 0 or more maps to 0, a negative one to -1. A missing key returns -1
	 * before the adapter is called.
	 */
	public static int setDefaultRingtone(Context context, JSONObject joReq, JSONObject joResp){
		int iErrCode = -1;
		int iType;
		int iId;
		
		if ( joReq != null ) {	
			Log.d(TAG,"MM setDefaultRingtone joReq:"+joReq.toString());
		
			try {
				iType = joReq.getInt(MUSIC_DEFAULT_TYPE_KEY);
				iId = joReq.getInt("MusicID");
			} catch (JSONException e1) {
				e1.printStackTrace();
				return iErrCode;
			}
		
			MusicAdapter dataAdapter = new MusicAdapter(context);
		
			int iRet = dataAdapter.setDefaultRingtone(iType,iId);
		
			if(joResp == null){
				joResp = new JSONObject();
			}
				
			try {
				joResp.put(MUSIC_DEFAULT_TYPE_KEY, iType);
				joResp.put("MusicID", iId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		
			iErrCode = iRet>=0 ? 0 : -1; 
		}
				
		return iErrCode;
	}

	/**
	 * onReceiver routes ZAIP_MUSICM_MUSIC_MODIFY to GalreVanMusicmModifyMusicByScanner, not to this
	 * method.
	 */
	public void GalreVanMusicmModifyMusic(int MessageID, String JsonData)
	{
		Log.d(TAG,"MM setDefaultRingtone joReq:"+JsonData);
		
		int iErrCode = -1;
        JSONObject joReq = null;
        
   		try {
   			joReq = new JSONObject(JsonData);
   		} catch (JSONException e1) {
   			e1.printStackTrace();
   		}
       	  
		JSONObject joResp = new JSONObject();
    	if ( joReq != null ) {	
    		// Replies at once with the index from writeMusicDB, unlike the scanner path, which can
    		// reply after the scan.
    		iErrCode = modifyMusic(mContext, joReq, joResp);
     	}	
    
		Log.i(TAG, "Enter GalreVanMusicmAddMusic and send a response, "+
		 "serviceType=6,MessageID="+MessageID+",iErrCode=" + iErrCode);
		mSender.sendRespone(mOutStream, 6, MessageID, iErrCode, joResp.toString());
	}
	
	/**
	 * OperateType is passed to writeMusicDB unchanged, together with a Music built from the Music
	 * object. The returned index is echoed as MusicID even when it is negative, and a negative
	 * index makes the code -1.
	 */
	public static int modifyMusic(Context mContext, JSONObject joReq, JSONObject joResp) {
		int iMode;
		int iIndex;
		int iErrCode  = -1;
		Music music;
		
		if ( joReq != null ) {
			Log.d(TAG,"MM modifyMusic joReq:"+joReq.toString());
			
			try {
				iMode = joReq.getInt(MUSIC_OPERATE_TYPE_KEY);
				music = new Music(joReq.getJSONObject(MUSIC_KEY));
			} catch (JSONException e) {
				e.printStackTrace();
				return iErrCode;
			} 
				
			MusicAdapter m_DataAdapter = new MusicAdapter(mContext);
			
			iIndex = m_DataAdapter.writeMusicDB(iMode, music);
			
			iErrCode = iIndex<0? -1: 0;
			
			if(joResp == null) {
				joResp = new JSONObject();
			}
		
			try {
				joResp.put("MusicID", iIndex);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Log.i(TAG,"MM modifyMusic joResp:"+joResp.toString());
		}
		
		return iErrCode;
	} 
	
	/**
	 * Same shape as the other handlers: if JsonData does not parse, the worker is skipped and the
	 * reply is -1 with {}.
	 */
	public void GalreVanMusicmDeleteMusic(int MessageID, String JsonData)
	{
		int iErrCode = -1;
        JSONObject joReq = null;         
   		try {
   			joReq = new JSONObject(JsonData);
   		} catch (JSONException e1) {
   			e1.printStackTrace();
   		}
       	  
		JSONObject joResp = new JSONObject();
    	if ( joReq != null ) {	
    		iErrCode = deleteMusic(mContext, joReq, joResp);
     	}	
    
		Log.i(TAG, "Enter GalreVanCalmDeleteCalendar and send a response, "+
		 "serviceType=6,MessageID="+MessageID+",iErrCode=" + iErrCode);
		mSender.sendRespone(mOutStream, 6, MessageID, iErrCode, joResp.toString());
	}
	
	/**
	 * Reads MusicIdList as ints, skips negative ids with a log and does not count failed deletes.
	 * Returns 0 only if at least one row was deleted. For example, [3, -1, 7] where 3 deletes one
	 * row and 7 fails gives DelCount 1 and code 0, and an empty list gives DelCount 0 and -1.
	 */
	public static int deleteMusic(Context context, JSONObject joReq, JSONObject joResp){
		int iErrCode = -1;
		
		if ( joReq != null ) {	
			Log.d(TAG,"MM deleteMusic joReq:"+joReq.toString());
			
			int iId,iIndex;
			int iDelCount = 0, iDelResult = 0;
			MusicAdapter m_DataAdapter = new MusicAdapter(context);
			
			JSONArray jaMusics;
			try {
				jaMusics = joReq.getJSONArray(MUSIC_ID_LIST_KEY);
			} catch (JSONException e) {
				e.printStackTrace();
				return iErrCode;
			} 
			int len = jaMusics.length();
			for (iIndex=0; iIndex<len; iIndex++) {
				try {
					iId = jaMusics.getInt(iIndex);
				} catch (JSONException e1) {
					e1.printStackTrace();
					// A non-int element ends the method with -1 and no DelCount, but deletions
					// made for earlier elements stay done.
					return iErrCode;
				}
			
				if (iId >= 0) {
					iDelResult = m_DataAdapter.deleteMusic(iId);
			
					if (iDelResult < 0) {
						Log.e(TAG,"m_DataAdapter.deleteMusic id="+iId+" error!");
					} else {
						// Sums the counts the adapter returns rather than counting ids, so
						// DelCount is a row total.
						iDelCount += iDelResult;
					}
				} else {
					Log.e(TAG,"m_DataAdapter.deleteMusic invalid id="+iId+" !");
				}
			}
			
			
			if (joResp == null) {
				joResp = new JSONObject();
			}
		
			try {
				joResp.put(MUSIC_DEL_COUNT_KEY, iDelCount);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			Log.i(TAG,"deleteMusic joResp:"+joResp.toString());
			iErrCode = (iDelCount>0)? 0 : -1;
		}
		
		return iErrCode;
	} 
	//default ring setting
	public void GalreVanMusicmGetDefault(int MessageID, String JsonData)
	{
		int iErrCode = -1;
        JSONObject joReq = null;
       	  
   		try {
   			joReq = new JSONObject(JsonData);
   		} catch (JSONException e1) {
   			e1.printStackTrace();
   		}
       	  
		JSONObject joResp = new JSONObject();
    	if ( joReq != null ) {	
    		iErrCode = getDefaultRingtone(mContext, joReq, joResp);
     	}	
    
		Log.i(TAG, "Enter GalreVanMusicmGetDefault and send a response, "+
		 "serviceType=6,MessageID="+MessageID+",iErrCode=" + iErrCode);
		mSender.sendRespone(mOutStream, 6, MessageID, iErrCode, joResp.toString());
	}
	
	/**
	 * Replies with the echoed type and MusicID, which are present even when the adapter reports
	 * failure.
	 */
	public void GalreVanMusicmSetDefault(int MessageID, String JsonData)
	{
		int iErrCode = -1;
        JSONObject joReq = null;
		
		try {
			joReq = new JSONObject(JsonData);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
  	  
		JSONObject joResp = new JSONObject();
		if ( joReq != null ) {	
			iErrCode = setDefaultRingtone(mContext, joReq, joResp);
		}

		Log.i(TAG, "Enter GalreVanMusicmSetDefault and send a response, "+
		"serviceType=6,MessageID="+MessageID+",iErrCode=" + iErrCode);
		mSender.sendRespone(mOutStream, 6, MessageID, iErrCode, joResp.toString());
	}	
	
	/**
	 * Starts a media scan of one file and arranges exactly one reply through sendModifyResp. When
	 * Build.DISPLAY contains "U788V", the completion listener is not used. Instead the calling
	 * thread polls getMusicByPath up to 5 times, 1000 ms apart, so it can block for about 5 s. It
	 * then replies 0 with the music, or -1 with an empty body. On other builds the reply comes
	 * from a listener made for this scan by scanCompletedListener.
	 */
	private void scanFile(String path){  
		String[] Paths = { path };
		// The reply goes to the request that starts this scan, whatever messages arrive meanwhile.
		int messageId = mWriteMessageId;
		DataSendInterface sender = mSender;
		Object outStream = mOutStream;
		// A plain substring test on the build's display string decides between polling and the
		// listener.
		if( -1 != Build.DISPLAY.indexOf("U788V")){
			Log.i(TAG,"U788 U788 scanFile called: path="+path);
			// No listener is given on this branch, so the polling loop below is the only source of
			// the reply.
			MediaScannerConnection.scanFile(mContext, Paths, null, null);
			MusicAdapter m_DataAdapter = new MusicAdapter(mContext);
			int i = 0;
			for(i=0;i<5;i++){
				Music music = m_DataAdapter.getMusicByPath(path);
				if(music != null){
					sendModifyResp(messageId, sender, outStream, 0, music);
					return;
				}else{
					try{
						// An interrupted sleep is ignored and the loop simply tries again, so the
						// five attempts still happen.
						Thread.sleep(1000);
					}catch(Exception e){
						
					}
				}			
			}
			Log.i(TAG,"no music info!!");
			sendModifyResp(messageId, sender, outStream, -1, null);
		}else{
			// The listener gets the copies taken above, not the fields, so messages arriving
			// before the scan ends cannot redirect this reply.
			MediaScannerConnection.scanFile(mContext, Paths, null, scanCompletedListener(messageId, sender, outStream));
			Log.i(TAG,"scanFile called: path="+path);
		}
		
	}
	
	/**
	 * A listener for one scan. It runs when the media scanner finishes, not on the request thread,
	 * and replies with the message id, sender and stream of the request that started the scan.
	 */
	private MediaScannerConnection.OnScanCompletedListener scanCompletedListener(final int messageId,
			final DataSendInterface sender, final Object outStream) {
		return new MediaScannerConnection.OnScanCompletedListener() {
	       @Override
	       public void onScanCompleted(String path, Uri uri) {
	    	   Log.i(TAG,"onScanCompleted: path="+path+",uri="+uri);
	    	   MusicAdapter m_DataAdapter = new MusicAdapter(mContext);
	    	   // A fresh adapter is made on the scanner's callback thread rather than reused from
	    	   // the request thread.
	    	   Music music = m_DataAdapter.getMusicByPath(path);
	    	   if(music != null ){
	    		   sendModifyResp(messageId, sender, outStream, 0, music);
	    	   }else{
	    		   Log.i(TAG,"onScanCompleted getMusicByPath no music info!!");
	    		   // music is null here, and sendModifyResp only reads it for code 0, so the body
	    		   // is {}.
	    		   sendModifyResp(messageId, sender, outStream, -1, music);	    		   
	    	   }
	       }
		};
	}

	/**
	 * Sets mWriteMessageId before calling the worker, because scanFile and the mode-1 branch read
	 * it to address their reply. A return of 0 means the worker has sent or arranged the reply, so
	 * this method sends nothing. Any other code, from a parse failure, a missing key or an
	 * OperateType other than 0 or 1, is answered here with an empty body.
	 */
	public void GalreVanMusicmModifyMusicByScanner(int MessageID,String JsonData){
			int iErrCode = -1;
	        JSONObject joReq = null;
        
	   		try {
	   			joReq = new JSONObject(JsonData);
	   		} catch (JSONException e1) {
	   			e1.printStackTrace();
	   		}
       	  
			JSONObject joResp = new JSONObject();
	    	if ( joReq != null ) {	
	    		mWriteMessageId = MessageID;
	    		iErrCode = modifyMusicByScanner(mContext, joReq, joResp);
	     	}	
	     	
	     	if ( iErrCode != 0 ){
	     		// Needed when joReq is null, because the assignment above was skipped; the
	     		// two-argument sendModifyResp reads this field and then resets it to -1.
	     		mWriteMessageId = MessageID;
	     		sendModifyResp(iErrCode, null);
	     	}
	}
	
	/**
	 * OperateType 0 reads Path as one string and scans that file, and the scan supplies the reply.
	 * OperateType 1 reads Path as an array of music objects, updates each through ModifyMusic and
	 * replies at once with UpdateCount, the sum of the returned values: two objects that return 1
	 * and 0 give UpdateCount 1.
	 */
	public int modifyMusicByScanner(Context mContext, JSONObject joReq, JSONObject joResp) {
		int iMode;
		int iErrCode  = -1;
		
		if ( joReq != null ) {
			Log.i(TAG,"modifyMusic joReq:"+joReq.toString());
			
			try {
				iMode = joReq.getInt(MUSIC_OPERATE_TYPE_KEY);
				if(0 == iMode){
					String path = joReq.getString("Path");
					scanFile(path);
					// 0 means only that the scan was started; the final code arrives in the scan's
					// own reply.
					iErrCode = 0;
				}else if( 1 == iMode){
					JSONArray jaMusics;
					jaMusics = joReq.getJSONArray("Path");
							
					MusicAdapter m_DataAdapter = new MusicAdapter(mContext);
					
					int count = jaMusics.length();
					int iUpdated=0;
					int updateCount = 0;
					Music music;
					for(int i=0; i<count; i++){
						// A non-object element throws here before any reply is sent, so the catch
						// below leaves -1 and the caller sends the error reply.
						music = new Music(jaMusics.getJSONObject(i));
						iUpdated = m_DataAdapter.ModifyMusic(music);
						updateCount += iUpdated;
					}
					if (joResp == null)
					{
						joResp = new JSONObject();
					}
					try{
						joResp.put(MUSIC_UPDATE_COUNT_KEY,updateCount);
						iErrCode = 0;
					} catch (JSONException e) {
						e.printStackTrace();
					}
					Log.i(TAG,"modifyMusic joResp:"+joResp.toString());
					Log.i(TAG, "Enter modifyMusicByScanner and send a response, "+
					 "serviceType=6,mWriteMessageId="+mWriteMessageId+",iErrCode=" + iErrCode);
					// Addressed by mWriteMessageId rather than a parameter, so the caller must set
					// that field before calling this method.
					mSender.sendRespone(mOutStream, 6, mWriteMessageId, iErrCode, joResp.toString());
					mWriteMessageId = -1;
					// Forced back to 0 after the reply has gone out, even when putting UpdateCount
					// failed. A nonzero return makes GalreVanMusicmModifyMusicByScanner send a
					// second reply for the same message.
					iErrCode = 0;	
				}
			} catch (JSONException e) {
			}
		}
		
		return iErrCode;
	}
	
	/**
	 * Replies to the modify request being handled, with mWriteMessageId, which is reset to -1
	 * afterwards.
	 */
	void sendModifyResp(int errorCode,Music music){
		sendModifyResp(mWriteMessageId, mSender, mOutStream, errorCode, music);
		mWriteMessageId = -1;
	}

	/**
	 * Replies to the modify request given by its message id, sender and stream, as a scan keeps
	 * them. When errorCode is 0, music must be non-null. A nonzero code sends an empty object.
	 */
	void sendModifyResp(int messageId, DataSendInterface sender, Object outStream, int errorCode, Music music){
		JSONObject joResp = new JSONObject();
		if(0 == errorCode){
			try{
				joResp.put(MUSIC_KEY, music.toJsonObject());
			} catch (JSONException e1) {
				e1.printStackTrace();
			} 
		}
		Log.i(TAG,"sendModifyResp joResp:"+joResp.toString());
		Log.i(TAG, "Enter sendModifyResp and send a response, "+
		 "serviceType=6,mWriteMessageId="+messageId+",iErrCode=" + errorCode);
		sender.sendRespone(outStream, 6, messageId, errorCode, joResp.toString());
	}
	
	/**
	 * JsonData is not read: an empty object is passed, which is enough because getPlaylistInfo
	 * only checks joReq for null.
	 */
	public void GalreVanMusicmGetPlaylistInfo(int MessageID, String JsonData)
	{
		int iErrCode = -1;
        JSONObject joReq = new JSONObject();      
  
		JSONObject joResp = new JSONObject();
    	if ( joReq != null ) {	
    		iErrCode = getPlaylistInfo(mContext, joReq, joResp);
     	}	
    
		Log.i(TAG, "Enter GalreVanMusicmGetPlaylistInfo and send a response, "+
		 "serviceType=6,MessageID="+MessageID+",iErrCode=" + iErrCode);
		mSender.sendRespone(mOutStream, 6, MessageID, iErrCode, joResp.toString());
	}
	
	/**
	 * Puts every playlist from getPlaylists under Playlists. It returns -1 only for a null joReq
	 * and 0 otherwise, including an empty or null result. A playlist that fails toJsonObject
	 * leaves a null slot at its index.
	 */
	public static int getPlaylistInfo(Context context, JSONObject joReq, JSONObject joResp){
		int iErrCode = -1;
		
		if ( joReq != null ) {
	
			Log.i(TAG,"getPlaylistInfo joReq:"+joReq.toString());
		
			PlaylistAdapter m_DataAdapter = new PlaylistAdapter(context);
			Playlist[] playlist = m_DataAdapter.getPlaylists();
		
			int iCount = 0;
			JSONArray jaPlaylists = new JSONArray();
		
			if(playlist != null) {
				for(iCount = 0; iCount < playlist.length;iCount ++){
					try {
						jaPlaylists.put(iCount, playlist[iCount].toJsonObject());
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
			}
		
			if(joResp == null){
				joResp = new JSONObject();
			}
		
			try {
				joResp.put(PLAYLIST_LIST_KEY, jaPlaylists);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			iErrCode = 0;
			try {
				// toString(4) indents the JSON by four spaces for the log only; the reply uses the
				// compact form.
				Log.i(TAG,"getPlaylistInfo joResp:"+joResp.toString(4));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return iErrCode;
	}
	
	public void GalreVanMusicmModifyPlaylist(int MessageID, String JsonData){
		int iErrCode = -1;
        JSONObject joReq = null;
        
   		try {
   			joReq = new JSONObject(JsonData);
   		} catch (JSONException e1) {
   			e1.printStackTrace();
   		}
       	  
		JSONObject joResp = new JSONObject();
    	if ( joReq != null ) {	
    		iErrCode = modifyPlaylist(mContext, joReq, joResp);
     	}	
    
		Log.i(TAG, "Enter GalreVanMusicmModifyPlaylist and send a response, "+
		 "serviceType=6,MessageID="+MessageID+",iErrCode=" + iErrCode);
		mSender.sendRespone(mOutStream, 6, MessageID, iErrCode, joResp.toString());
	}
	
	/**
	 * OperateType and the Playlist object go unchanged to writePlaylist. The returned index is
	 * echoed as PlaylistID, negative included, and a negative index makes the code -1. A missing
	 * key returns -1 with an empty body and no stack trace.
	 */
	public static int modifyPlaylist(Context mContext, JSONObject joReq, JSONObject joResp) {
		int iMode;
		int iIndex;
		int iErrCode = -1;
		Playlist playlist;
		
		if ( joReq != null ) {
			Log.i(TAG,"modifyPlaylist joReq:"+joReq.toString());		
			try {
				iMode = joReq.getInt(PLAYLIST_OPERATE_TYPE_KEY);
				playlist = new Playlist(joReq.getJSONObject(PLAYLIST_KEY));
			} catch (JSONException e) {
				return iErrCode;
			} 
				
			PlaylistAdapter m_DataAdapter = new PlaylistAdapter(mContext);
			
			iIndex = m_DataAdapter.writePlaylist(iMode, playlist);
			
			iErrCode = iIndex<0? -1: 0;
			
			if(joResp == null) {
				joResp = new JSONObject();
			}
		
			try {
				joResp.put("PlaylistID", iIndex);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Log.i(TAG,"modifyPlaylist joResp:"+joResp.toString());
		}
		
		return iErrCode;
	}
    
	/**
	 * Uses the batch form, which reads PlaylistsID as an array, rather than deletePlaylist with
	 * its single PlaylistID.
	 */
	public void GalreVanMusicmDeletePlaylist(int MessageID, String JsonData){
		int iErrCode = -1;
        JSONObject joReq = null;
        
   		try {
   			joReq = new JSONObject(JsonData);
   		} catch (JSONException e1) {
   			e1.printStackTrace();
   		}
       	  
		JSONObject joResp = new JSONObject();
    	if ( joReq != null ) {	
    		iErrCode = batch_deletePlaylist(mContext, joReq,joResp);
     	}	
    
		Log.i(TAG, "Enter GalreVanMusicmDeletePlaylist and send a response, "+
				 "serviceType=6,MessageID="+MessageID+",iErrCode=" + iErrCode);
		mSender.sendRespone(mOutStream, 6, MessageID, iErrCode, joResp.toString());
	}
    
	/**
	 * Any count of 0 or more gives code 0, so deleting nothing still succeeds here, unlike
	 * deleteMusic, which needs at least one deleted row.
	 */
	public static int deletePlaylist(Context context, JSONObject joReq, JSONObject joResp) {
		
		int iErrCode = -1;
		if ( joReq != null ) {
	
			Log.i(TAG,"deletePlaylist joReq:"+joReq.toString());
			
			int iId;
			int iDelCount = 0;
			try {
				iId = joReq.getInt("PlaylistID");
			} catch (JSONException e1) {
				return iErrCode;
			} 
			
			PlaylistAdapter m_DataAdapter = new PlaylistAdapter(context);
		
			iDelCount = m_DataAdapter.deletePlaylist(iId);
			
			if(joResp == null){
				joResp = new JSONObject();
			}
			
			try {
				joResp.put(MUSIC_DEL_COUNT_KEY, iDelCount);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		
			Log.i(TAG,"deletePlaylist joResp:"+joResp.toString());
			iErrCode = (iDelCount>=0)? 0 : -1;
		}
		
		return iErrCode;
	} 
	
	/**
	 * A missing PlaylistsID is only printed and leaves an empty array, which is still passed to
	 * deletePlaylists. A JSONException from the adapter leaves DelCount 0, and since 0 is not
	 * negative the code is still 0.
	 */
	public static int batch_deletePlaylist(Context context, JSONObject joReq, JSONObject joResp) {
		
		int iErrCode = -1;
		if ( joReq != null ) {
	
			Log.i(TAG,"deletePlaylists joReq:"+joReq.toString());
			
			JSONArray jaPlaylistIds = new JSONArray();
			try {
				jaPlaylistIds = joReq.getJSONArray(PLAYLIST_IDS_KEY);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

			int iDelCount = 0;
			
			PlaylistAdapter m_DataAdapter = new PlaylistAdapter(context);

			try {
				iDelCount= m_DataAdapter.deletePlaylists(jaPlaylistIds);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			
			if(joResp == null){
				joResp = new JSONObject();
			}
			
			try {
				joResp.put(MUSIC_DEL_COUNT_KEY, iDelCount);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		
			Log.i(TAG,"deletePlaylist joResp:"+joResp.toString());
			iErrCode = (iDelCount>=0)? 0 : -1;
		}
		
		return iErrCode;
	} 
	
	/**
	 * Uses the batch form, so MusicID in the request must be an array of ids.
	 */
	public void GalreVanMusicmAddToFavoritePlaylist(int MessageID, String JsonData){
		int iErrCode = -1;
        JSONObject joReq = null;
        
   		try {
   			joReq = new JSONObject(JsonData);
   		} catch (JSONException e1) {
   			e1.printStackTrace();
   		}
       	  
		JSONObject joResp = new JSONObject();
    	if ( joReq != null ) {	
    		iErrCode = batch_addToFavoritePlaylist(mContext, joReq, joResp);
     	}	
    
		Log.i(TAG, "Enter GalreVanMusicmAddToFavoritePlaylist and send a response, "+
		 "serviceType=6,MessageID="+MessageID+",iErrCode=" + iErrCode);
		mSender.sendRespone(mOutStream, 6, MessageID, iErrCode, joResp.toString());
	}
    
	/**
	 * Takes a single MusicID and echoes the adapter's result as PlaylistMemberID; a negative
	 * result gives -1.
	 */
	public static int addToFavoritePlaylist(Context context, JSONObject joReq, JSONObject joResp) {
		
		int iErrCode = -1;
		if ( joReq != null ) {
	
			Log.i(TAG,"addToFavoritePlaylist joReq:"+joReq.toString());
			
			int iId,iIndex;
			try {
				iId = joReq.getInt("MusicID");
			} catch (JSONException e1) {
				return iErrCode;
			} 
			
			PlaylistMemberAdapter m_DataAdapter = new PlaylistMemberAdapter(context);
		
			iIndex = m_DataAdapter.addToFavoritePlaylist(iId);
			
			if(joResp == null){
				joResp = new JSONObject();
			}
			
			try {
				joResp.put("PlaylistMemberID", iIndex);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		
			Log.i(TAG,"addToFavoritePlaylist joResp:"+joResp.toString());
			iErrCode = (iIndex>=0)? 0 : -1;
		}
		
		return iErrCode;
	} 
	
	//adds every music id of the list to the favorite playlist
	public static int batch_addToFavoritePlaylist(Context context, JSONObject joReq, JSONObject joResp) {
		
		int iErrCode = -1;
		if ( joReq != null ) {
	
			Log.i(TAG,"addToFavoritePlaylist joReq:"+joReq.toString());			
			PlaylistMemberAdapter m_DataAdapter = new PlaylistMemberAdapter(context);
		
			JSONArray ids = new JSONArray();
			try {
				ids= joReq.getJSONArray("MusicID");
			} catch (JSONException e1) {
				return iErrCode;
			} 
			int iCount =  ids.length();
			int count = 0;
			for( int i = 0; i<iCount;i++){			
				int iId;
				try {
					iId = ids.getInt(i);
				} catch (JSONException e1) {
					// A non-int element returns -1 at once with no Count, after the additions for
					// earlier elements have already been made.
					return iErrCode;
				} 
				if (iId >= 0) {
					if (m_DataAdapter.addToFavoritePlaylist(iId) >= 0) {
						count = count + 1;
					}
				} else {
					Log.e(TAG,"m_DataAdapter.addToFavoritePlaylist invalid id="+iId+" !");
				}
			}		
			
			if(joResp == null){
				joResp = new JSONObject();
			}
			
			try {
				joResp.put("Count", count);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		
			Log.i(TAG,"addToFavoritePlaylist joResp:"+joResp.toString());
			iErrCode = (count==iCount)? 0 : -1;
		}
		
		return iErrCode;
	} 
	
	/**
	 * Replies with the members of one playlist under PlaylistMembers.
	 */
	public void GalreVanMusicmGetPlaylistMemberInfo(int MessageID, String JsonData)
	{
		int iErrCode = -1;
        JSONObject joReq = null;
       	  
   		try {
   			joReq = new JSONObject(JsonData);
   		} catch (JSONException e1) {
   			e1.printStackTrace();
   		}
       	  
		JSONObject joResp = new JSONObject();
    	if ( joReq != null ) {	
    		iErrCode = getPlaylistMemberInfo(mContext, joReq, joResp);
     	}	
    
		Log.i(TAG, "Enter GalreVanMusicmGetPlaylistMemberInfo and send a response, "+
		 "serviceType=6,MessageID="+MessageID+",iErrCode=" + iErrCode);
		mSender.sendRespone(mOutStream, 6, MessageID, iErrCode, joResp.toString());
	}
	
	/**
	 * A missing or non-int PlaylistID is swallowed and leaves -1, which is still passed to
	 * getMembersByPlaylistId. The code is 0 unless joReq is null, whatever the adapter returns.
	 */
	public static int getPlaylistMemberInfo(Context context, JSONObject joReq, JSONObject joResp){
		int iErrCode = -1;
		
		if ( joReq != null ) {
	
			Log.i(TAG,"getPlaylistMemberInfo joReq:"+joReq.toString());
			int playlistID = -1;
			try{
				playlistID = joReq.getInt("PlaylistID");
			}catch(Exception e){
			}
			
			PlaylistMemberAdapter m_DataAdapter = new PlaylistMemberAdapter(context);
			PlaylistMember playListMembers[] = m_DataAdapter.getMembersByPlaylistId(playlistID);
		
			int iCount = 0;
			JSONArray jaPlaylists = new JSONArray();
		
			if(playListMembers != null) {
				for(iCount = 0; iCount < playListMembers.length;iCount ++){
					try {
						jaPlaylists.put(iCount, playListMembers[iCount].toJsonObject());
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
			}
		
			if(joResp == null){
				joResp = new JSONObject();
			}
		
			try {
				joResp.put(PLAYLIST_MEMBERS_KEY, jaPlaylists);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			iErrCode = 0;
			try {
				Log.i(TAG,"getPlaylistMemberInfo joResp:"+joResp.toString(4));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return iErrCode;
	}
	
	/**
	 * Replies with the member index from writePlaylistMember as PlaylistMemberID.
	 */
	public void GalreVanMusicmModifyPlaylistMember(int MessageID, String JsonData){
		int iErrCode = -1;
        JSONObject joReq = null;
        
   		try {
   			joReq = new JSONObject(JsonData);
   		} catch (JSONException e1) {
   			e1.printStackTrace();
   		}
       	  
		JSONObject joResp = new JSONObject();
    	if ( joReq != null ) {	
    		iErrCode = modifyPlaylistMember(mContext, joReq, joResp);
     	}	
    
		Log.i(TAG, "Enter GalreVanMusicmModifyPlaylistMember and send a response, "+
		 "serviceType=6,MessageID="+MessageID+",iErrCode=" + iErrCode);
		mSender.sendRespone(mOutStream, 6, MessageID, iErrCode, joResp.toString());
	}
	
	/**
	 * OperateType and the PlaylistMember object go unchanged to writePlaylistMember. The returned
	 * index is echoed as PlaylistMemberID, and a negative index makes the code -1.
	 */
	public static int modifyPlaylistMember(Context mContext, JSONObject joReq, JSONObject joResp) {
		int iMode;
		int iIndex;
		int iErrCode = -1;
		PlaylistMember playlistMember;
		
		if ( joReq != null ) {
			Log.i(TAG,"modifyPlaylistMember joReq:"+joReq.toString());		
			try {
				iMode = joReq.getInt(PLAYLIST_MEMBER_OPERATE_TYPE_KEY);
				playlistMember = new PlaylistMember(joReq.getJSONObject(PLAYLIST_MEMBER_KEY));
			} catch (JSONException e) {
				return iErrCode;
			} 
				
			PlaylistMemberAdapter m_DataAdapter = new PlaylistMemberAdapter(mContext);
			
			iIndex = m_DataAdapter.writePlaylistMember(iMode,playlistMember);
			
			iErrCode = iIndex<0? -1: 0;
			
			if(joResp == null) {
				joResp = new JSONObject();
			}
		
			try {
				joResp.put("PlaylistMemberID", iIndex);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Log.i(TAG,"modifyPlaylistMember joResp:"+joResp.toString());
		}
		
		return iErrCode;
	}
    
	/**
	 * Replies with an empty body; only the code reports the outcome.
	 */
	public void GalreVanMusicmDeletePlaylistMember(int MessageID, String JsonData){
		int iErrCode = -1;
        JSONObject joReq = null;
        
   		try {
   			joReq = new JSONObject(JsonData);
   		} catch (JSONException e1) {
   			e1.printStackTrace();
   		}
       	  
		JSONObject joResp = new JSONObject();
    	if ( joReq != null ) {	
    		iErrCode = deletePlaylistMember(mContext, joReq, joResp);
     	}	
    
		Log.i(TAG, "Enter GalreVanMusicmDeletePlaylistMember and send a response, "+
		 "serviceType=6,MessageID="+MessageID+",iErrCode=" + iErrCode);
		mSender.sendRespone(mOutStream, 6, MessageID, iErrCode, joResp.toString());
	}
    
	/**
	 * Needs both PlaylistID and PlaylistMemberID, and a missing one returns -1 before the adapter
	 * runs. Nothing is added to the response, and any count of 0 or more from the adapter counts
	 * as success.
	 */
	public static int deletePlaylistMember(Context context, JSONObject joReq, JSONObject joResp) {
		
		int iErrCode = -1;
		if ( joReq != null ) {
	
			Log.i(TAG,"deletePlaylistMember joReq:"+joReq.toString());
			
			int iPlaylistId;
			int iPlaylistMemberId;
			int iDelCount = 0;
			try {
				iPlaylistId = joReq.getInt("PlaylistID");
				iPlaylistMemberId = joReq.getInt("PlaylistMemberID");
			} catch (JSONException e1) {
				return iErrCode;
			}
			
			PlaylistMemberAdapter m_DataAdapter = new PlaylistMemberAdapter(context);
		
			iDelCount = m_DataAdapter.deletePlaylistMemberById(iPlaylistId,iPlaylistMemberId);
			
			if(joResp == null){
				joResp = new JSONObject();
			}
			Log.i(TAG,"deletePlaylistMember joResp:"+joResp.toString());
			iErrCode = (iDelCount>=0)? 0 : -1;
		}
		
		return iErrCode;
	} 
	
	/**
	 * Replies with an empty body and 0 or -1 from the move result.
	 */
	public void GalreVanMusicmMovePlaylistMember(int MessageID, String JsonData){
		int iErrCode = -1;
        JSONObject joReq = null;
        
   		try {
   			joReq = new JSONObject(JsonData);
   		} catch (JSONException e1) {
   			e1.printStackTrace();
   		}
       	  
		JSONObject joResp = new JSONObject();
    	if ( joReq != null ) {	
    		iErrCode = movePlaylistMember(mContext, joReq, joResp);
     	}	
    
		Log.i(TAG, "Enter GalreVanMusicmMovePlaylistMember and send a response, "+
		 "serviceType=6,MessageID="+MessageID+",iErrCode=" + iErrCode);
		mSender.sendRespone(mOutStream, 6, MessageID, iErrCode, joResp.toString());
	}
    
	/**
	 * PlaylistID, From and To are read as ints and passed to movePlaylistMember unchanged. Its
	 * boolean result maps to 0 for true and -1 for false, and any missing key gives -1 without
	 * calling the adapter.
	 */
	public static int movePlaylistMember(Context context, JSONObject joReq, JSONObject joResp) {
		
		int iErrCode = -1;
		if ( joReq != null ) {
	
			Log.i(TAG,"movePlaylistMember joReq:"+joReq.toString());
			
			int iPlaylistId, iMemberFrom,iMemberTo;
			try {
				iPlaylistId = joReq.getInt("PlaylistID");
				iMemberFrom = joReq.getInt(PLAYLIST_MEMBER_MOVE_FROM_KEY);
				iMemberTo = joReq.getInt(PLAYLIST_MEMBER_MOVE_TO_KEY);
			} catch (JSONException e1) {
				return iErrCode;
			}
			
			PlaylistMemberAdapter m_DataAdapter = new PlaylistMemberAdapter(context);
		
			boolean bMoveRet = m_DataAdapter.movePlaylistMember(iPlaylistId, iMemberFrom,iMemberTo);
			
			if(joResp == null){
				joResp = new JSONObject();
			}
			Log.i(TAG,"movePlaylistMember joResp:"+joResp.toString());
			iErrCode = (bMoveRet)? 0 : -1;
		}
		
		return iErrCode;
	} 
}
