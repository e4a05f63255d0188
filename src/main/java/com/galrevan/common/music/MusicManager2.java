/*
 * Serves service type 6 requests by message ID, reading and changing music entries, default
 * ringtones, playlists and playlist members through adapter classes, and replying through the
 * sender and responder stored for the current message. Most handlers parse the JSON body and call
 * a static worker. The worker fills a response object and returns 0 or -1, and the handler sends
 * that code with the object's text. Modify-music is different: a scan request is answered later,
 * after polling for the file or from a scan listener, and writeMessageId carries the request ID
 * into that reply. The context and music adapter are static, so the most recently built instance
 * replaces them for every instance and for getMusicCount.
 */
package com.galrevan.common.music;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.provider.MediaStore;

import com.galrevan.common.datainterface.DataRecvInterface;
import com.galrevan.common.datainterface.DataSendInterface;
import com.galrevan.common.log.AppLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles service type 6 requests. Each handler replies through the sender and responder stored by
 * the latest onReceiver call; a modify-music reply sent after a media scan goes to the request that
 * started the scan, which keeps its own message ID, sender and responder.
 */
public class MusicManager2 implements DataRecvInterface {
	/**
	 * Static and overwritten by each constructor call, so every instance and the static workers
	 * use the context of the most recently built instance.
	 */
	private static Context appContext = null;
	/**
	 * Null until the first constructor runs; the static workers and handlers that use it then
	 * throw, and onReceiver turns that into an error package.
	 */
	static MusicAdapter2 dataAdapter = null;
	/**
	 * Set just before a modify-music request runs and cleared by the path that replies at once. A
	 * scan copies it when it starts, so its later reply carries the ID of the request that started
	 * it, not the ID of a message handled meanwhile.
	 */
	int writeMessageId = -1;

	/**
	 * Replaced on each onReceiver call; handlers and the two-argument sendModifyResponse read it
	 * afterwards, so a reply must use it before the next message arrives or copy it first, as
	 * scanFile does.
	 */
	private DataSendInterface sender = null; // 发送模块接口
	private Object responder = null; // 回复的目标

	/**
	 * Replaces the shared static context and adapter, which also changes what earlier instances
	 * use.
	 */
	public MusicManager2(Context context) {
		appContext = context;
		dataAdapter = new MusicAdapter2(appContext);
	}

	/**
	 * Any exception, including the NullPointerException thrown when no instance has been built
	 * yet, gives 0 instead of being passed on.
	 */
	public static int getMusicCount() {
		int count;
		try {
			count = dataAdapter.getMusicCount();
		} catch (Exception e) {
			e.printStackTrace();
			count = 0;
		}
		return count;
	}

	@Override
	public boolean onReceiver(DataSendInterface sender, Object responder,
			int messageID, int messageType, String jsonData) {
		// Read by the handler of this message; a media scan copies them for its later reply.
		this.sender = sender;
		this.responder = responder;
		AppLog.debug("musicm", "MusicManager onReceiver,MessageID="
				+ messageID + ",MessageType=" + messageType + ",JsonData="
				+ jsonData);
		try {
			// Only messageID picks the handler; messageType is logged and otherwise unused.
			switch (messageID) {
			case 1:
				handleGetMusicInfo(messageID, jsonData);
				break;
			case 2:
				handleModifyMusic(messageID, jsonData);
				break;
			case 3:
				handleDeleteMusic(messageID, jsonData);
				break;
			case 4:
				handleGetDefault(messageID, jsonData);
				break;
			case 5:
				handleSetDefault(messageID, jsonData);
				break;
			case 6:
				handleGetPlaylistInfo(messageID, jsonData);
				break;
			case 7:
				handleModifyPlaylist(messageID, jsonData);
				break;
			case 8:
				handleDeletePlaylist(messageID, jsonData);
				break;
			case 9:
				handleGetPlaylistMemberInfo(messageID, jsonData);
				break;
			case 10:
				handleModifyPlaylistMember(messageID, jsonData);
				break;
			case 11:
				handleDeletePlaylistMember(messageID, jsonData);
				break;
			case 12:
				handleAddToFavoritePlaylist(messageID, jsonData);
				break;
			case 13:
				handleGetMusicInfoByType(messageID, jsonData);
				break;
			case 14:
				handleGetMusicInfoByKeyword(messageID, jsonData);
				break;
			case 15:
				handleGetInfoByGroup(messageID, jsonData);
				break;
			case 16:
				handleMovePlaylistMember(messageID, jsonData);
				break;
			default:
				AppLog.info("musicm", "default case");
				// Unknown IDs get the same error package arguments as a handler that throws, so
				// the peer cannot tell the two cases apart.
				sender.ErrorPkgProcess(responder, 6, messageID, 2, -1, 0, 0);
				break;
			}
		} catch (Exception e) {
			// Catches what the handlers let through, such as a NullPointerException from a missing
			// adapter or an unchecked exception from an adapter call; JSON errors are mostly
			// handled inside the handlers.
			AppLog.info("musicm", e.toString());
			e.printStackTrace();
			sender.ErrorPkgProcess(responder, 6, messageID, 2, -1, 0, 0);
		}
		// Always true, even for unknown IDs or failures; the error is reported only through
		// ErrorPkgProcess.
		return true;
	}

	/**
	 * Start is 1-based and StorageLocation picks the store. A missing field gives code -1 with an
	 * empty body.
	 */
	public void handleGetMusicInfo(int messageID, String jsonData) {
		AppLog.debug("musicm", "MM MusicmGetMusicInfo");
		JSONObject joResp = null;
		int iErrCode = 0;
		try {
			JSONObject jo = new JSONObject(jsonData);
			int start = jo.getInt("Start");
			int count = jo.getInt("Count");
			int uri = jo.getInt("StorageLocation");

			AppLog.debug("musicm", "MM MusicmGetMusicInfo. start=" + start
					+ " count=" + count + " uri=" + uri);

			// Start is shifted to a 0-based offset: Start 1, Count 20 asks the adapter for rows
			// from offset 0. A StorageLocation other than 1 or 2 leaves joResp null, so the reply
			// has code 0 and an empty body.
			if (1 == uri) {
				joResp = dataAdapter.getAllMusics(start - 1, count,
						MediaStore.Audio.Media.INTERNAL_CONTENT_URI);
			} else if (2 == uri) {
				joResp = dataAdapter.getAllMusics(start - 1, count,
						MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
			}

		} catch (JSONException e) {
			iErrCode = -1;
			e.printStackTrace();
			AppLog.error("musicm", "MM MusicmGetMusicInfo Exception");
		}
		AppLog.info("musicm", "Enter GalreVanMusicmGetMusicInfo "
				+ "and send a response, serviceType=6"
				+ ",MessageID=" + messageID + ",iErrCode=" + iErrCode);

		if (joResp != null) {
			sender.sendRespone(responder, 6, messageID,
					iErrCode, joResp.toString());
		} else {
			sender.sendRespone(responder, 6, messageID,
					iErrCode, "");
		}
	}

	/**
	 * An unparsable body leaves joReq null, so the reply carries -1 and the text of an empty
	 * object.
	 */
	public void handleGetDefault(int messageID, String jsonData) {
		JSONObject joReq = null;
		try {
			joReq = new JSONObject(jsonData);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		int iErrCode = -1;
		JSONObject joResp = new JSONObject();
		if (joReq != null) {
			iErrCode = getDefaultRingtone(appContext, joReq, joResp);
		}

		AppLog.info("musicm", "Enter GalreVanMusicmGetDefault "
				+ "and send a response, serviceType=6"
				+ ",MessageID=" + messageID + ",iErrCode=" + iErrCode);
		sender.sendRespone(responder, 6, messageID,
				iErrCode, joResp.toString());
	}

	/**
	 * Follows the same pattern as handleGetDefault; the response echoes the type and music ID when
	 * both could be read.
	 */
	public void handleSetDefault(int messageID, String jsonData) {
		JSONObject joReq = null;
		try {
			joReq = new JSONObject(jsonData);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		int iErrCode = -1;
		JSONObject joResp = new JSONObject();
		if (joReq != null) {
			iErrCode = setDefaultRingtone(appContext, joReq, joResp);
		}

		AppLog.info("musicm", "Enter GalreVanMusicmSetDefault "
				+ "and send a response, serviceType=6"
				+ ",MessageID=" + messageID + ",iErrCode=" + iErrCode);
		sender.sendRespone(responder, 6, messageID,
				iErrCode, joResp.toString());
	}

	/**
	 * The reply body holds DelCount when the MusicIdList array could be read.
	 */
	public void handleDeleteMusic(int messageID, String jsonData) {
		JSONObject joReq = null;
		try {
			joReq = new JSONObject(jsonData);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		int iErrCode = -1;
		JSONObject joResp = new JSONObject();
		if (joReq != null) {
			iErrCode = deleteMusic(appContext, joReq, joResp);
		}

		AppLog.info("musicm", "Enter GalreVanCalmDeleteCalendar "
				+ "and send a response, serviceType=6"
				+ ",MessageID=" + messageID + ",iErrCode=" + iErrCode);
		sender.sendRespone(responder, 6, messageID,
				iErrCode, joResp.toString());
	}

	public void handleModifyMusic(int messageID, String jsonData) {
		JSONObject joReq = null;
		try {
			joReq = new JSONObject(jsonData);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		JSONObject joResp = new JSONObject();
		int iErrCode;
		if (joReq != null) {
			// Set before modifyMusic runs because scanFile copies it when the scan starts, and the
			// OperateType 1 path replies with it directly.
			writeMessageId = messageID;
			iErrCode = modifyMusic(appContext, joReq, joResp);
		} else {
			iErrCode = -1;
		}

		// 成功时响应由扫描完成或modifyMusic自己发送
		if (iErrCode != 0) {
			// Reached only for -1. modifyMusic returns 0 both when a scan will reply later and
			// when it has already replied, so this never sends a second reply.
			sendModifyResponse(iErrCode, null);
		}
	}

	/**
	 * jsonData is never read. The worker gets a new empty object, so parsing cannot fail and the
	 * reply lists every playlist.
	 */
	public void handleGetPlaylistInfo(int messageID, String jsonData) {
		JSONObject joReq = new JSONObject();
		int iErrCode = -1;
		JSONObject joResp = new JSONObject();
		if (joReq != null) {
			iErrCode = getPlaylistInfo(appContext, joReq, joResp);
		}

		AppLog.info("musicm", "Enter GalreVanMusicmGetPlaylistInfo "
				+ "and send a response, serviceType=6"
				+ ",MessageID=" + messageID + ",iErrCode=" + iErrCode);
		sender.sendRespone(responder, 6, messageID,
				iErrCode, joResp.toString());
	}

	/**
	 * Replies with the PlaylistID field, which holds whatever writePlaylist returned, including
	 * -1.
	 */
	public void handleModifyPlaylist(int messageID, String jsonData) {
		JSONObject joReq = null;
		try {
			joReq = new JSONObject(jsonData);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		int iErrCode = -1;
		JSONObject joResp = new JSONObject();
		if (joReq != null) {
			iErrCode = modifyPlaylist(appContext, joReq, joResp);
		}

		AppLog.info("musicm", "Enter GalreVanMusicmModifyPlaylist "
				+ "and send a response, serviceType=6"
				+ ",MessageID=" + messageID + ",iErrCode=" + iErrCode);
		sender.sendRespone(responder, 6, messageID,
				iErrCode, joResp.toString());
	}

	/**
	 * A missing PlaylistsID array does not stop the delete; the worker passes an empty array on to
	 * the adapter.
	 */
	public void handleDeletePlaylist(int messageID, String jsonData) {
		JSONObject joReq = null;
		try {
			joReq = new JSONObject(jsonData);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		int iErrCode = -1;
		JSONObject joResp = new JSONObject();
		if (joReq != null) {
			iErrCode = deletePlaylists(appContext, joReq, joResp);
		}

		AppLog.info("musicm", "Enter GalreVanMusicmDeletePlaylist "
				+ "and send a response, serviceType=6"
				+ ",MessageID=" + messageID + ",iErrCode=" + iErrCode);
		sender.sendRespone(responder, 6, messageID,
				iErrCode, joResp.toString());
	}

	/**
	 * Even with code -1 the body can list the members that were added, because invalid IDs are
	 * skipped and do not abort the loop.
	 */
	public void handleAddToFavoritePlaylist(int messageID, String jsonData) {
		JSONObject joReq = null;
		try {
			joReq = new JSONObject(jsonData);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		int iErrCode = -1;
		JSONObject joResp = new JSONObject();
		if (joReq != null) {
			iErrCode = addToFavoritePlaylist(appContext, joReq, joResp);
		}

		AppLog.info("musicm", "Enter GalreVanMusicmAddToFavoritePlaylist "
				+ "and send a response, serviceType=6"
				+ ",MessageID=" + messageID + ",iErrCode=" + iErrCode);
		sender.sendRespone(responder, 6, messageID,
				iErrCode, joResp.toString());
	}

	/**
	 * A missing PlaylistID is passed to the adapter as -1 rather than failing the request.
	 */
	public void handleGetPlaylistMemberInfo(int messageID, String jsonData) {
		JSONObject joReq = null;
		try {
			joReq = new JSONObject(jsonData);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		int iErrCode = -1;
		JSONObject joResp = new JSONObject();
		if (joReq != null) {
			iErrCode = getPlaylistMemberInfo(appContext, joReq, joResp);
		}

		AppLog.info("musicm", "Enter GalreVanMusicmGetPlaylistMemberInfo "
				+ "and send a response, serviceType=6"
				+ ",MessageID=" + messageID + ",iErrCode=" + iErrCode);
		sender.sendRespone(responder, 6, messageID,
				iErrCode, joResp.toString());
	}

	/**
	 * Replies with PlaylistMemberID, which holds the adapter's write result whether or not it
	 * signals failure.
	 */
	public void handleModifyPlaylistMember(int messageID, String jsonData) {
		JSONObject joReq = null;
		try {
			joReq = new JSONObject(jsonData);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		int iErrCode = -1;
		JSONObject joResp = new JSONObject();
		if (joReq != null) {
			iErrCode = modifyPlaylistMember(appContext, joReq, joResp);
		}

		AppLog.info("musicm", "Enter GalreVanMusicmModifyPlaylistMember "
				+ "and send a response, serviceType=6"
				+ ",MessageID=" + messageID + ",iErrCode=" + iErrCode);
		sender.sendRespone(responder, 6, messageID,
				iErrCode, joResp.toString());
	}

	/**
	 * On success the body is an empty object, because the worker writes nothing into joResp.
	 */
	public void handleDeletePlaylistMember(int messageID, String jsonData) {
		JSONObject joReq = null;
		try {
			joReq = new JSONObject(jsonData);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		int iErrCode = -1;
		JSONObject joResp = new JSONObject();
		if (joReq != null) {
			iErrCode = deletePlaylistMember(appContext, joReq, joResp);
		}

		AppLog.info("musicm", "Enter GalreVanMusicmDeletePlaylistMember "
				+ "and send a response, serviceType=6"
				+ ",MessageID=" + messageID + ",iErrCode=" + iErrCode);
		sender.sendRespone(responder, 6, messageID,
				iErrCode, joResp.toString());
	}

	/**
	 * The body is an empty object in every case; only the code tells success from failure.
	 */
	public void handleMovePlaylistMember(int messageID, String jsonData) {
		JSONObject joReq = null;
		try {
			joReq = new JSONObject(jsonData);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		int iErrCode = -1;
		JSONObject joResp = new JSONObject();
		if (joReq != null) {
			iErrCode = movePlaylistMember(appContext, joReq, joResp);
		}

		AppLog.info("musicm", "Enter GalreVanMusicmMovePlaylistMember "
				+ "and send a response, serviceType=6"
				+ ",MessageID=" + messageID + ",iErrCode=" + iErrCode);
		sender.sendRespone(responder, 6, messageID,
				iErrCode, joResp.toString());
	}

	private void scanFile(String path) {
		String[] paths = new String[] { path };
		// The reply goes to the request that starts this scan, whatever messages arrive meanwhile.
		int messageId = writeMessageId;
		DataSendInterface sender = this.sender;
		Object responder = this.responder;
		// Build.DISPLAY decides between polling here and waiting for a scan callback; a build
		// string containing "U788V" takes the polling path.
		if (-1 != Build.DISPLAY.indexOf("U788V")) {
			AppLog.info("musicm", "U788 U788 scanFile called: path=" + path);
			MediaScannerConnection.scanFile(appContext, paths, null, null);
			
			//我们获取不到通知，轮询检查新添加的铃声，返回响应
			int waitCount = 0;
			// Up to five lookups with a one-second sleep after each miss, so this thread can be
			// held for about five seconds before the error reply; a hit replies at once with code
			// 0 and the music's JSON.
			while (waitCount < 5) {
				Music music = dataAdapter.getMusicByPath(path);
				if (music != null) {
					sendModifyResponse(messageId, sender, responder, 0, music);
					return;
				}
				waitCount++;
				
				try {
					// An interrupted sleep is ignored, and the loop simply goes on to the next
					// lookup.
					Thread.sleep(1000);
				}
				catch (Exception e) {
					
				}
			}
			
			AppLog.info("musicm", "no music info!!");
			
			// Uses the copied ID, sender and responder, and the five-argument overload does not
			// reset writeMessageId, so it keeps this request's ID until the next modify request or
			// update reply.
			sendModifyResponse(messageId, sender, responder, -1, null);
		} else {
			// On other builds the reply is left to a listener made for this scan, which holds the
			// message ID, sender and responder of this request.
			MediaScannerConnection.scanFile(appContext, paths, null,
					new ScanCompletionListener(this, messageId, sender, responder));
			// MediaScannerConnection.scanFile returns before the scan finishes, so this log line
			// normally comes before the listener's reply.
			AppLog.info("musicm", "scanFile called: path=" + path);
		}
	}

	/**
	 * Sends the reply for the modify-music request being handled and then clears writeMessageId.
	 */
	void sendModifyResponse(int iErrCode, Music music) {
		// Reads the current sender and responder fields rather than copies, so it must run while
		// the modify request is still the latest message.
		sendModifyResponse(writeMessageId, sender, responder, iErrCode, music);
		// Reset after sending so a later reply path cannot reuse an ID that has already been
		// answered.
		writeMessageId = -1;
	}

	/**
	 * Sends the reply for the modify-music request given by its message ID, sender and responder,
	 * as a scan keeps them. When iErrCode is 0, music must not be null, because its JSON is placed
	 * under "Music".
	 */
	void sendModifyResponse(int messageId, DataSendInterface sender, Object responder,
			int iErrCode, Music music) {
		JSONObject joResp = new JSONObject();
		// For a non-zero code the body is an empty object; music is ignored and may be null.
		if (iErrCode == 0) {
			try {
				joResp.put("Music", music.toJsonObject());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		AppLog.info("musicm", "sendModifyResp joResp:" + joResp.toString());

		AppLog.info("musicm", "Enter sendModifyResp "
				+ "and send a response, serviceType=6"
				+ ",mWriteMessageId=" + messageId + ",iErrCode="
				+ iErrCode);
		sender.sendRespone(responder, 6, messageId, iErrCode,
				joResp.toString());
	}

	/**
	 * OperateType 0 scans the file named by the Path string and leaves the reply to the scan.
	 * OperateType 1 reads Path as an array of music objects, updates each one and replies here
	 * with the summed row count. Any other type, or a missing field, returns -1 and the caller
	 * replies.
	 */
	public int modifyMusic(Context context, JSONObject joReq,
			JSONObject joResp) {
		int iErrCode = -1;
		if (joReq != null) {
			AppLog.info("musicm", "modifyMusic joReq:" + joReq.toString());

			try {
				int iOperType = joReq.getInt("OperateType");
				if (iOperType == 0) {
					// 扫描完成后再发送响应
					scanFile(joReq.getString("Path"));
					// Set only after scanFile returns; on the polling build the reply has already
					// been sent by then.
					iErrCode = 0;
				} else if (iOperType == 1) {
					JSONArray jaMusic = joReq.getJSONArray("Path");
					int size = jaMusic.length();
					int total = 0;
					for (int i = 0; i < size; i++) {
						Music music = new Music(jaMusic.getJSONObject(i));
						// Counts add up across entries: three entries updating 1, 1 and 0 rows
						// give UpdateCount 2. A bad entry throws out of the loop, so no reply is
						// sent here and -1 reaches the caller.
						total += dataAdapter.updateMusic(music);
					}

					// The handler always passes a non-null object; one made here stays local,
					// though the reply below is built from it either way.
					if (joResp == null) {
						joResp = new JSONObject();
					}
					try {
						joResp.put("UpdateCount", total);
						iErrCode = 0;
					} catch (JSONException e) {
						e.printStackTrace();
						iErrCode = -1;
					}

					AppLog.info("musicm", "modifyMusic joResp:" + joResp.toString());
					AppLog.info("musicm", "Enter modifyMusicByScanner "
							+ "and send a response, serviceType=6"
							+ ",mWriteMessageId=" + writeMessageId
							+ ",iErrCode=" + iErrCode);
					// Uses writeMessageId and not the messageID argument, because modifyMusic is
					// given only the parsed request.
					sender.sendRespone(responder, 6, writeMessageId, iErrCode,
							joResp.toString());
					writeMessageId = -1;
					// Returns 0 even when the reply carried -1, since a reply has already gone out
					// and the caller must not send another.
					return 0;
				}
			} catch (JSONException e) {
			}
		}

		// -1 here means an unknown OperateType or a JSON error before any reply was sent.
		return iErrCode;
	}

	/**
	 * The response nests as DefaultMusic holding DefaultMusicType and Music. The code is -1 when
	 * the type is missing or the adapter finds no music for it.
	 */
	public static int getDefaultRingtone(Context context, JSONObject joReq,
			JSONObject joResp) {
		int iErrCode = -1;
		if (joReq != null) {
			AppLog.debug("musicm", "MM getDefaultRingtone joReq:"
					+ joReq.toString());

			int type = -1;
			try {
				type = joReq.getInt("DefaultMusicType");
			} catch (JSONException e) {
				e.printStackTrace();
				return iErrCode;
			}

			JSONObject joDefRing = new JSONObject();
			Music music = dataAdapter.getDefaultRingtone(type);
			if (music != null) {
				try {
					joDefRing.put("DefaultMusicType", type);
					joDefRing.put("Music", music.toJsonObject());
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// Every handler passes a non-null object, so this new object would be local and
				// never seen by the caller; the same holds for each worker below.
				if (joResp == null) {
					joResp = new JSONObject();
				}
				try {
					joResp.put("DefaultMusic", joDefRing);
					iErrCode = 0;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		return iErrCode;
	}

	/**
	 * Success only requires the adapter's count to be non-negative, so a result of 0 rows still
	 * gives code 0. The response echoes the type and ID whatever the outcome.
	 */
	public static int setDefaultRingtone(Context context, JSONObject joReq,
			JSONObject joResp) {
		int iErrCode = -1;
		if (joReq != null) {
			AppLog.debug("musicm", "MM setDefaultRingtone joReq:"
					+ joReq.toString());

			int type = -1;
			int musicId = -1;
			try {
				type = joReq.getInt("DefaultMusicType");
				musicId = joReq.getInt("MusicID");
			} catch (JSONException e) {
				e.printStackTrace();
				return iErrCode;
			}

			int count = dataAdapter.setDefaultRingtone(type, musicId);
			if (joResp == null) {
				joResp = new JSONObject();
			}

			try {
				joResp.put("DefaultMusicType", type);
				joResp.put("MusicID", musicId);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			iErrCode = count >= 0 ? 0 : -1;
		}

		return iErrCode;
	}

	/**
	 * Deletes each non-negative ID in MusicIdList; negative IDs and failed deletes are logged and
	 * skipped. A non-integer entry ends with -1 and no DelCount, after earlier entries were
	 * already deleted.
	 */
	public static int deleteMusic(Context context, JSONObject joReq,
			JSONObject joResp) {
		int iErrCode = -1;
		if (joReq != null) {
			AppLog.debug("musicm", "MM deleteMusic joReq:" + joReq.toString());

			int total = 0;
			int opResult = 0;
			JSONArray jaMusicId = null;
			try {
				jaMusicId = joReq.getJSONArray("MusicIdList");
				int iSize = jaMusicId.length();
				int iId = -1;
				for (int i = 0; i < iSize; i++) {
					iId = jaMusicId.getInt(i);
					if (iId >= 0) {
						opResult = dataAdapter.deleteMusic(iId);
						if (opResult < 0) {
							AppLog.error("musicm", "m_DataAdapter.deleteMusic id="
									+ iId + " error!");
						} else {
							total += opResult;
						}
					} else {
						AppLog.error("musicm",
								"m_DataAdapter.deleteMusic invalid id=" + iId
										+ " !");
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
				return iErrCode;
			}

			if (joResp == null) {
				joResp = new JSONObject();
			}
			try {
				joResp.put("DelCount", total);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			AppLog.info("musicm", "deleteMusic joResp:" + joResp.toString());

			// Code 0 needs at least one row deleted: IDs [5, -1, 7] deleting 1 and 0 rows give
			// DelCount 1 and code 0, while an empty list gives DelCount 0 and code -1.
			iErrCode = total > 0 ? 0 : -1;
		}

		return iErrCode;
	}

	public static int getPlaylistInfo(Context context, JSONObject joReq,
			JSONObject joResp) {
		int iErrCode = -1;
		if (joReq != null) {
			AppLog.info("musicm", "getPlaylistInfo joReq:" + joReq.toString());

			// A new PlaylistAdapter per call; this local hides the static music adapter field of
			// the same name.
			PlaylistAdapter dataAdapter = new PlaylistAdapter(context);
			Playlist[] playlists = dataAdapter.getAllPlaylists();

			JSONArray jaPlst = new JSONArray();
			// A null result from the adapter gives an empty Playlists array and still code 0.
			if (playlists != null) {
				int iSize = playlists.length;
				for (int i = 0; i < iSize; i++) {
					try {
						jaPlst.put(i, playlists[i].toJsonObject());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			if (joResp == null) {
				joResp = new JSONObject();
			}
			try {
				joResp.put("Playlists", jaPlst);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// The indented form is only for the log; the reply uses the compact text.
			try {
				AppLog.info("musicm",
						"getPlaylistInfo joResp:" + joResp.toString(4));
			} catch (JSONException e) {
				e.printStackTrace();
			}

			iErrCode = 0;
		}

		return iErrCode;
	}

	public static int modifyPlaylist(Context context, JSONObject joReq,
			JSONObject joResp) {
		int iErrCode = -1;
		if (joReq != null) {
			AppLog.info("musicm", "modifyPlaylist joReq:" + joReq.toString());

			int iOperType = 0;
			Playlist playList = null;
			try {
				iOperType = joReq.getInt("OperateType");
				JSONObject jaPlst = joReq.getJSONObject("Playlist");
				playList = new Playlist(jaPlst);
			} catch (JSONException e) {
				return iErrCode;
			}

			PlaylistAdapter dataAdapter = new PlaylistAdapter(context);
			// The adapter result serves as both the success test and the reported PlaylistID: 12
			// gives code 0 and PlaylistID 12, while -1 gives code -1 and PlaylistID -1.
			int count = dataAdapter.writePlaylist(iOperType, playList);
			
			iErrCode = count >= 0 ? 0 : -1;

			if (joResp == null) {
				joResp = new JSONObject();
			}
			try {
				joResp.put("PlaylistID", count);

			} catch (JSONException e) {
				e.printStackTrace();
			}

			AppLog.info("musicm", "modifyPlaylist joResp:" + joResp.toString());
		}

		return iErrCode;
	}

	public static int deletePlaylists(Context context, JSONObject joReq,
			JSONObject joResp) {
		int iErrCode = -1;
		if (joReq != null) {
			AppLog.info("musicm", "deletePlaylists joReq:" + joReq.toString());

			int total = 0;
			JSONArray jaPlst = new JSONArray();
			try {
				// A missing key is only logged, leaving the empty array, which is still passed to
				// deleteByIds.
				jaPlst = joReq.getJSONArray("PlaylistsID");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			PlaylistAdapter dataAdapter = new PlaylistAdapter(context);
			try {
				total = dataAdapter.deleteByIds(jaPlst);
			} catch (JSONException e) {
				total = 0;
				e.printStackTrace();
			}

			if (joResp == null) {
				joResp = new JSONObject();
			}
			try {
				joResp.put("DelCount", total);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			AppLog.info("musicm", "deletePlaylist joResp:" + joResp.toString());

			// Unlike deleteMusic, deleting zero playlists counts as success; only a negative
			// adapter result gives -1.
			iErrCode = total >= 0 ? 0 : -1;
		}

		return iErrCode;
	}

	/**
	 * Adds each non-negative ID from MusicID to the favorite playlist, recording its member ID
	 * both in PlaylistMemberID and as a MusicID and MemberID pair in ResultMap.
	 */
	public static int addToFavoritePlaylist(Context context, JSONObject joReq,
			JSONObject joResp) {
		int iErrCode = -1;
		if (joReq != null) {
			AppLog.info("musicm", "addToFavoritePlaylist joReq:"
					+ joReq.toString());

			PlaylistMemberAdapter dataAdapter = new PlaylistMemberAdapter(
					context);
			int memberId = -1;
			int count = 0;
			JSONArray jaResult = new JSONArray();
			JSONArray jarArray = new JSONArray();
			JSONArray jaMusic = null;
			try {
				jaMusic = joReq.getJSONArray("MusicID");
			} catch (JSONException e) {
				return iErrCode;
			}
			int size = jaMusic.length();
			int musicId = 0;
			for (int i = 0; i < size; i++) {
				try {
					musicId = jaMusic.getInt(i);
				} catch (JSONException e) {
					// A non-integer entry returns -1 with an empty response, even though earlier
					// IDs were already added.
					return iErrCode;
				}
				if (musicId >= 0) {
					memberId = dataAdapter.addToFavoritePlaylist(musicId);
					try {
						// Indexing by count rather than i keeps the array dense when negative IDs
						// are skipped.
						jarArray.put(count, memberId);
						JSONObject jsResult = new JSONObject();
						jsResult.put("MusicID", musicId);
						jsResult.put("MemberID", memberId);
						jaResult.put(jsResult);
					} catch (JSONException e) {
						AppLog.debug("musicm",
								"m_DataAdapter.addToFavoritePlaylist ListMemberIds err");
						e.printStackTrace();
					}
					count++;
				} else {
					AppLog.error("musicm",
							"m_DataAdapter.addToFavoritePlaylist invalid id="
									+ musicId + " !");
				}
			}

			if (joResp == null) {
				joResp = new JSONObject();
			}
			try {
				joResp.put("PlaylistID", dataAdapter.getFavoritePlaylistId());
				joResp.put("Count", count);
				joResp.put("PlaylistMemberID", jarArray);
				joResp.put("ResultMap", jaResult);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			AppLog.info("musicm",
					"addToFavoritePlaylist joResp:" + joResp.toString());

			// Skipped IDs make count smaller than size: [3, -1, 8] adds two members, gives Count 2
			// and code -1.
			iErrCode = count == size ? 0 : -1;
		}

		return iErrCode;
	}

	public static int getPlaylistMemberInfo(Context context, JSONObject joReq,
			JSONObject joResp) {
		int iErrCode = -1;
		if (joReq != null) {
			AppLog.info("musicm", "getPlaylistMemberInfo joReq:"
					+ joReq.toString());

			int iPlId = -1;
			try {
				// A missing or bad PlaylistID is swallowed and -1 is passed to the adapter.
				iPlId = joReq.getInt("PlaylistID");
			} catch (Exception e) {

			}
			PlaylistMemberAdapter dataAdapter = new PlaylistMemberAdapter(
					context);
			PlaylistMember[] playlists = dataAdapter.getPlaylistMembers(iPlId);

			JSONArray jaPlst = new JSONArray();
			if (playlists != null) {
				int iSize = playlists.length;
				for (int i = 0; i < iSize; i++) {
					try {
						jaPlst.put(i, playlists[i].toJsonObject());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			if (joResp == null) {
				joResp = new JSONObject();
			}
			try {
				joResp.put("PlaylistMembers", jaPlst);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			try {
				AppLog.info("musicm",
						"getPlaylistMemberInfo joResp:" + joResp.toString(4));
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// Returns 0 whenever the request object exists, even when no members were found.
			iErrCode = 0;
		}

		return iErrCode;
	}

	public static int modifyPlaylistMember(Context context, JSONObject joReq,
			JSONObject joResp) {
		int iErrCode = -1;
		if (joReq != null) {
			AppLog.info("musicm",
					"modifyPlaylistMember joReq:" + joReq.toString());

			int iOperType = 0;
			PlaylistMember playMember = null;
			try {
				iOperType = joReq.getInt("OperateType");
				JSONObject jsMember = joReq.getJSONObject("PlaylistMember");
				playMember = new PlaylistMember(jsMember);
			} catch (JSONException e) {
				return iErrCode;
			}

			PlaylistMemberAdapter dataAdapter = new PlaylistMemberAdapter(
					context);
			// The write result is both the success test and the reported PlaylistMemberID, as in
			// modifyPlaylist.
			int count = dataAdapter.writePlaylistMember(iOperType, playMember);
			
			iErrCode = count >= 0 ? 0 : -1;

			if (joResp == null) {
				joResp = new JSONObject();
			}

			try {
				joResp.put("PlaylistMemberID", count);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			AppLog.info("musicm",
					"modifyPlaylistMember joResp:" + joResp.toString());
		}

		return iErrCode;
	}

	public static int deletePlaylistMember(Context context, JSONObject joReq,
			JSONObject joResp) {
		int iErrCode = -1;
		if (joReq != null) {
			AppLog.info("musicm",
					"deletePlaylistMember joReq:" + joReq.toString());

			int plyId = 0, plyMemId = 0;
			try {
				plyId = joReq.getInt("PlaylistID");
				plyMemId = joReq.getInt("PlaylistMemberID");
			} catch (JSONException e) {
				return iErrCode;
			}

			PlaylistMemberAdapter dataAdapter = new PlaylistMemberAdapter(
					context);
			// Nothing is written to joResp, so success and failure both reply with an empty
			// object.
			int total = dataAdapter.deletePlaylistMember(plyId, plyMemId);

			if (joResp == null) {
				joResp = new JSONObject();
			}

			AppLog.info("musicm",
					"deletePlaylistMember joResp:" + joResp.toString());

			iErrCode = total >= 0 ? 0 : -1;
		}

		return iErrCode;
	}

	public static int movePlaylistMember(Context context, JSONObject joReq,
			JSONObject joResp) {
		int iErrCode = -1;
		boolean result = false;
		if (joReq != null) {
			AppLog.info("musicm",
					"movePlaylistMember joReq:" + joReq.toString());

			int plyId = 0, oldpos = 0, newpos = 0;
			try {
				plyId = joReq.getInt("PlaylistID");
				oldpos = joReq.getInt("From");
				newpos = joReq.getInt("To");
			} catch (JSONException e) {
				return iErrCode;
			}

			PlaylistMemberAdapter dataAdapter = new PlaylistMemberAdapter(
					context);
			// From and To are passed as given; no range check is made here.
			result = dataAdapter.movePlaylistMember(plyId, oldpos, newpos);

			if (joResp == null) {
				joResp = new JSONObject();
			}

			AppLog.info("musicm",
					"movePlaylistMember joResp:" + joResp.toString());

			iErrCode = result ? 0 : -1;
		}

		return iErrCode;
	}
	
	/**
	 * Type picks the list: 1 gives all music, 2 to 5 are passed as ringtone kinds, and 6 gives
	 * favorites. Start is 1-based as in handleGetMusicInfo. Any other Type leaves joResp null,
	 * giving code 0 with an empty body.
	 */
	public void handleGetMusicInfoByType(int messageID, String jsonData) {
		AppLog.debug("musicm", "MM MusicmGetMusicInfo");
		JSONObject joResp = null;
		int iErrCode = 0;
		try {
			JSONObject jo = new JSONObject(jsonData);
			int start = jo.getInt("Start");
			int count = jo.getInt("Count");
			int type = jo.getInt("Type");

			switch (type) {
			case 1:
				joResp = dataAdapter.getAllMusic(start - 1, count);
				break;
			case 2:
				joResp = dataAdapter.getAllRingtones(start - 1, count, 2);
				break;
			case 3:
				joResp = dataAdapter.getAllRingtones(start - 1, count, 3);
				break;
			case 4:
				joResp = dataAdapter.getAllRingtones(start - 1, count, 4);
				break;
			case 5:
				joResp = dataAdapter.getAllRingtones(start - 1, count, 5);
				break;
			case 6:
				joResp = dataAdapter.getFavoriteMusics(start - 1, count, appContext);
				break;
			default:
				break;
			}
		} catch (JSONException e) {
			iErrCode = -1;
			e.printStackTrace();
			AppLog.error("musicm", "MM MusicmGetMusicInfo Exception");
		}
		AppLog.info("musicm", "Enter GalreVanMusicmGetMusicInfo "
				+ "and send a response, serviceType=6"
				+ ",MessageID=" + messageID + ",iErrCode=" + iErrCode);

		if (joResp != null) {
			sender.sendRespone(responder, 6, messageID,
					iErrCode, joResp.toString());
		} else {
			sender.sendRespone(responder, 6, messageID,
					iErrCode, "");
		}

	}
	
	/**
	 * No paging here; the whole keyword result is sent, or an empty body if the adapter returns
	 * null.
	 */
	public void handleGetMusicInfoByKeyword(int messageID, String jsonData) {
		AppLog.debug("musicm", "MM MusicmGetMusicInfo");
		JSONObject joResp = null;
		int iErrCode = 0;
		try {
			JSONObject jo = new JSONObject(jsonData);
			String keyword = jo.getString("KeyWord");

			AppLog.debug("musicm", "MM MusicmGetMusicInfo. keyword=" + keyword);
			
			joResp = dataAdapter.getMusicsByKeyword(keyword);

		} catch (JSONException e) {
			iErrCode = -1;
			e.printStackTrace();
			AppLog.error("musicm", "MM MusicmGetMusicInfo Exception");
		}
		AppLog.info("musicm", "Enter GalreVanMusicmGetMusicInfo "
				+ "and send a response, serviceType=6"
				+ ",MessageID=" + messageID + ",iErrCode=" + iErrCode);

		if (joResp != null) {
			sender.sendRespone(responder, 6, messageID,
					iErrCode, joResp.toString());
		} else {
			sender.sendRespone(responder, 6, messageID,
					iErrCode, "");
		}
	}
	
	/**
	 * Sums the five per-type counts from the internal and external stores into Type 1 to 5
	 * entries, then adds favorites as Type 6. Internal [2,0,1,0,0] and external [10,3,0,0,1] give
	 * Type 1 count 12 and Type 2 count 3.
	 */
	public void handleGetInfoByGroup(int messageID, String jsonData) {
		AppLog.debug("musicm", "MM MusicmGetInfoByGroup");
		JSONArray jsonArray = null;
		int iErrCode = 0;
		int[] count = new int[5];//count of music type
		jsonArray = new JSONArray();
		try {
			int []intCount = dataAdapter.getInfoByGroup(MediaStore.Audio.Media.INTERNAL_CONTENT_URI);
			int []extCount = dataAdapter.getInfoByGroup(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
			for (int i = 0; i < 5; i++) {
				JSONObject jsonObject = new JSONObject();
				// Both adapter arrays must hold at least five entries, or this throws out of the
				// handler into onReceiver's error package.
				count[i] = intCount[i] + extCount[i];
				jsonObject.put("Type", i + 1);
				jsonObject.put("Count", count[i]);				
				jsonArray.put(jsonObject);
			}
			//添加favorites
			JSONObject jsonObject = new JSONObject();
			int favoriteCount = dataAdapter.getFavoriteCount(appContext);
			jsonObject.put("Type", 6);
			jsonObject.put("Count", favoriteCount);
			jsonArray.put(jsonObject);

		} catch (JSONException e) {
			iErrCode = -1;
			e.printStackTrace();
			AppLog.error("musicm", "MM MusicmGetMusicInfo Exception");
		}
		AppLog.info("musicm", "Enter GalreVanMusicmGetMusicInfo "
				+ "and send a response, serviceType=6"
				+ ",MessageID=" + messageID + ",iErrCode=" + iErrCode);
		// The array is sent even with code -1, so a JSON failure partway sends only the entries
		// built before it.
		sender.sendRespone(responder, 6, messageID,
				iErrCode, jsonArray.toString());
	}

	/**
	 * Does nothing; the stored sender and responder stay in place until the next onReceiver call
	 * replaces them.
	 */
	@Override
	public void onDisconnect() {

	}
}
