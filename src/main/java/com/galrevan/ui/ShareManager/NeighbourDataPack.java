/*
 * Builds and parses the JSON strings exchanged with a neighbouring device: share-type summaries,
 * device info, file lists, receive results and transfer progress. Each pack method assembles a
 * JSONObject and returns its text, or null on a JSONException; packDataShare and packFileShare
 * also return null for a null or empty map. Unpack methods read the same keys back. Progress ties
 * to file lists: unpackTransferProgress finds the FileItem with matching type and device id in the
 * list filled by unpackFileShare, then writes the received size into it. No state is kept between
 * calls beyond the lists the caller passes in.
 */
package com.galrevan.ui.ShareManager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Log;

import com.galrevan.common.transfer.FileItem;
import com.galrevan.ui.market.utils.AppUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 封装解析JSON数据包
 */
public class NeighbourDataPack {
	private static final String TAG = "NeighbourDataPack";
	/**
	 * Linear search for the first item whose device id equals musicId and whose type equals type.
	 * On a hit it stores that item's list index in its state, which unpackTransferProgress returns
	 * to the caller. Returns null when nothing matches or the list is empty.
	 */
	private FileItem findInfoInList(int type, int musicId, ArrayList<FileItem> fileItemList) {
		FileItem fileItem = null;
		for (int i = 0; i < fileItemList.size(); i++) {
			if (musicId == fileItemList.get(i).getDeviceId() && type == fileItemList.get(i).getType()) {
				fileItem = fileItemList.get(i);
				fileItem.setState(i);
				break;
			}
		}
		return fileItem;
	}

	/**
	 * Returns -1 when json is null, empty, unparsable or lacks ShareVC, so -1 means the version is
	 * unknown; packDeviceInfo always writes ShareVC as 1.
	 */
	public static int getShareVersionCode(String json) {
		int shareVC = -1;
		if (json != null && json.length() > 0) {
			try {
				JSONObject jsObj = new JSONObject(json);
				shareVC = jsObj.getInt("ShareVC");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return shareVC;
	}

	/**
	 * Returns 0 when the text can't be parsed or has no Progress key.
	 */
	public static long getTransferProgress(String json) {
		long progress = 0;
		try {
			JSONObject jsObj = new JSONObject(json);
			progress = jsObj.getLong("Progress");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return progress;
	}

	/**
	 * Each entry becomes {ServiceType: key, TypeNumber: value} inside a Contents array, in HashMap
	 * iteration order. Example: {4→120} gives {"Contents":[{"ServiceType":4,"TypeNumber":120}]},
	 * which unpackDataShare turns back into the map.
	 */
	public static String packDataShare(HashMap<Integer, Integer> typeMap) {
		if (typeMap != null && typeMap.size() > 0) {
			JSONArray contents = new JSONArray();
			try {
				Set<Integer> keys = typeMap.keySet();
				for (Integer key : keys) {
					JSONObject info = new JSONObject();
					info.put("ServiceType", key);
					info.put("TypeNumber", typeMap.get(key));
					contents.put(info);
				}
				JSONObject jsObj = new JSONObject();
				jsObj.put("Contents", contents);
				return jsObj.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * If package info is unavailable, AppVN is sent as "" and AppVC as -1.
	 */
	public static String packDeviceInfo(Context context) {
		try {

			PackageInfo pkgInfo = AppUtil.getPackageInfo(context);
			String clientVN = "";
			int clientVC = -1;
			if (pkgInfo != null) {
				clientVN = pkgInfo.versionName;
				clientVC = pkgInfo.versionCode;
			}
			JSONObject jsObj = new JSONObject();
			jsObj.put("AppVN", clientVN);
			jsObj.put("AppVC", clientVC);
			jsObj.put("ShareVC", 1);
			return jsObj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String packFileShare(Context context, HashMap<Integer, ArrayList<String>> fileMap) {
		if (fileMap != null && fileMap.size() > 0) {
			JSONArray contents = new JSONArray();
			try {
				// 软件置前
				int[] types = { 2, 7, 6, 8, 9 };
				for (int x = 0; x < types.length; x++) {
					ArrayList<String> paths = fileMap.get(types[x]);
					if (paths != null) {
						for (String path : paths) {
							JSONObject jso = new JSONObject();
							File file = new File(path);
							// Key "5" defaults to an empty string so every entry has it;
							// unpackFileShare reads it with getString, which throws if the key is
							// absent.
							jso.put("5", "");
							// For type 2 the full path goes under "1" and "4" holds a name from
							// AppUtil; other types send only the bare file name under both keys,
							// so the receiver never sees their directory.
							if (types[x] == 2) {
								jso.put("4", AppUtil.getAPKViewName(context, path));
								jso.put("1", path);
								jso.put("5", AppUtil.getIcon(context, path));
							} else {
								if(types[x] == 8){
								      jso.put("5", AppUtil.getVideoIcon(
								              context, path));
                                }
								jso.put("4", file.getName());
								jso.put("1", file.getName());
							}
							// Key "2" is the size (File.length() gives 0 for a missing file), "3"
							// the type, and "0" the path's index within its own type list; indexOf
							// finds the first occurrence, so duplicate paths share an index.
							jso.put("2", file.length());
							jso.put("3", types[x]);
							jso.put("0", paths.indexOf(path));
							contents.put(jso);
						}
					}
				}
				Log.i(TAG, "-----unpackFileShare---%%%%%%%%%%%%%%%----"+contents);
				JSONObject jsObj = new JSONObject();
				jsObj.put("Contents", contents);
				return jsObj.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * A null filePath is sent as "" so unpackReceiveData's getString("FilePath") always finds a
	 * value.
	 */
	public static String packReceiveData(String result, String filePath) {
		try {
			if (filePath == null) {
				filePath = "";
			}
			JSONObject jsObj = new JSONObject();
			jsObj.put("Result", result);
			jsObj.put("FilePath", filePath);
			return jsObj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * ID is matched against FileItem device ids by unpackTransferProgress on the other side.
	 */
	public static String packTransferProgress(int serviceType, int musicId, long receiveSize) {
		try {
			JSONObject jsObj = new JSONObject();
			jsObj.put("ServiceType", serviceType);
			jsObj.put("ID", musicId);
			jsObj.put("Progress", receiveSize);
			return jsObj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns null on bad JSON or a missing Contents array; a repeated ServiceType keeps the last
	 * TypeNumber.
	 */
	public static HashMap<Integer, Integer> unpackDataShare(String json) {
		try {
			HashMap<Integer, Integer> typeInfo = new HashMap<Integer, Integer>();
			JSONObject jsObj = new JSONObject(json);
			JSONArray contents = jsObj.getJSONArray("Contents");
			for (int i = 0; i < contents.length(); i++) {
				JSONObject jsTemp = contents.getJSONObject(i);
				typeInfo.put(jsTemp.getInt("ServiceType"), jsTemp.getInt("TypeNumber"));
			}
			return typeInfo;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns null for null input, unparsable text, or when Result or FilePath is absent.
	 */
	public static HashMap<String, String> unpackReceiveData(String json) {
		if (json != null) {
			try {
				HashMap<String, String> receiveRes = new HashMap<String, String>();
				JSONObject jsObj = new JSONObject(json);
				receiveRes.put("Result", jsObj.getString("Result"));
				receiveRes.put("FilePath", jsObj.getString("FilePath"));
				return receiveRes;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public String packInterpetTransfer(int serviceType, int id) {
		try {
			JSONObject jsObj = new JSONObject();
			jsObj.put("ServiceType", serviceType);
			jsObj.put("ID", id);
			return jsObj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Turns the Contents entries built by packFileShare into FileItems appended to fileList. A
	 * JSONException stops the loop but keeps the items already added.
	 */
	public void unpackFileShare(ArrayList<JSONObject> contents, ArrayList<FileItem> fileList) {
		if (contents != null && contents.size() != 0) {
			try {
				for (JSONObject temp : contents) {
					FileItem fileItem = new FileItem();
					String pathTemp = temp.getString("1");
					int tempType = temp.getInt("3");
					String path = pathTemp, name = pathTemp;
					if (2 == tempType) {
						// Keeps the last two path segments joined by '-'. Example:
						// "/data/app/com.x-1/base.apk" gives "com.x-1-base.apk"; with one slash,
						// "/a.apk", index2 is -1 and the result is "-a.apk".
						int index1 = pathTemp.lastIndexOf("/");
						int index2 = pathTemp.lastIndexOf("/", index1 - 1);
						path = pathTemp.substring(index2 + 1, pathTemp.length()).replace('/', '-');
						name = temp.getString("4");
						fileItem.setName(name);
					}
					fileItem.setPath(path);
					Log.i(TAG, "-----unpackFileShare---path----"+pathTemp);
					Log.i(TAG, "-----unpackFileShare---fileName----"+path);
					// For type 2 this writes the same name again; for other types the name is key
					// "1", the bare file name.
					fileItem.setName(name);
					Log.i(TAG, "-----unpackFileShare---###----"+temp.getLong("2"));
					// The size from key "2" is stored as the item's offset.
					fileItem.setOffset(temp.getLong("2"));
					fileItem.setType(tempType);
					// The sender's list index becomes the device id, which findInfoInList matches
					// against the ID in later progress messages.
					fileItem.setDeviceId(temp.getInt("0"));
					fileItem.setThumbnailPath(temp.getString("5"));
					fileList.add(fileItem);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public void unpackInterpetTransfer(String json) {

	}

	/**
	 * Returns the matched item's list index when Progress is non-negative, -4 when the sender
	 * reports -4, and -1 for no match, any other negative value or bad JSON. Example:
	 * {"ServiceType":7,"ID":3,"Progress":5000} with a type-7 item of device id 3 at index 5 sets
	 * received to 5000 and returns 5.
	 */
	public int unpackTransferProgress(String json, ArrayList<FileItem> fileItemList) {
		try {
			JSONObject jsObj = new JSONObject(json);
			int serviceType = jsObj.getInt("ServiceType");
			int musicId = jsObj.getInt("ID");
			long receiveSize = jsObj.getLong("Progress");
			Log.i("NeighbourDataPack", "-------------------receiveSize---------" + receiveSize);
			FileItem fileItem = findInfoInList(serviceType, musicId, fileItemList);
			if (fileItem != null) {
				if (receiveSize >= 0) {
					fileItem.getProgress().setReceived(receiveSize);
					return fileItem.getState();
				} else if (-4 == receiveSize) {
					Log.i("NeighbourDataPack", "-------------------receiveSize---------" + receiveSize);
					return (int) receiveSize;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return -1;
	}

}
