/*
 * Receives contact-management requests and routes each by message ID to one method of a
 * ContactController created in the constructor. Each call passes on the sender, output stream,
 * shared Context, JSON body and the ID itself. setIndicationPara stores a sender and stream and
 * forwards them to the controller, separately from the per-call ones that onReceiver passes. The
 * Context sits in a public static field, so each new instance replaces it for all instances. An
 * exception thrown while handling a message is logged and turned into an error packet rather than
 * propagated.
 */
package com.galrevan.common.cm;

import android.content.Context;

import com.galrevan.common.datainterface.DataRecvInterface;
import com.galrevan.common.datainterface.DataSendInterface;
import com.galrevan.common.log.Log;

public class ContactsManager implements DataRecvInterface {

	ContactController mContactsController = null;
	/**
	 * Static and public, so the context from the most recently constructed manager is the one
	 * every instance passes on.
	 */
	static public Context mContext = null;
	
	
	DataSendInterface mSenderDataSendInterface;
	Object moutObject;

	/**
	 * IDs 1 to 13 are the basic operations and 129 to 134 the extended ones, and one switch
	 * handles both ranges.
	 */
	public static final int ZAIP_CM_CONTACT_GETINFO			 = 1;
	public static final int ZAIP_CM_CONTACT_MODIFY			 = 2;
	public static final int ZAIP_CM_CONTACT_DELETE			 = 3;
	public static final int ZAIP_CM_CONTACT_GROUP_GETINFO	 = 4;
	public static final int ZAIP_CM_CONTACT_GROUP_MODIFY	 = 5;
	public static final int ZAIP_CM_CONTACT_GROUP_DELETE	 = 6;
	public static final int ZAIP_CM_CONTACT_GROUP_MEM_MODIFY = 7;
	public static final int ZAIP_CM_CONTACT_GETRING			 = 8;
	public static final int ZAIP_CM_CONTACT_GETACCOUNTS		 = 9;
	public static final int ZAIP_CM_CONTACT_CLEAR			 = 10;
	public static final int ZAIP_CM_CONTACT_MOVE			 = 11;
	public static final int ZAIP_CM_CONTACT_SIMDETAIL		 = 12;
	public static final int ZAIP_CM_CONTACT_MULT_GROUP_MODIFY= 13;
	
	public static final int ZAIP_CM_CONTACT_GETCOUNTINFO_EXT = 129;
	public static final int ZAIP_CM_CONTACT_DELETE_EXT = 130;
	public static final int ZAIP_CM_CONTACT_SEARCH_EXT = 131;
	public static final int ZAIP_CM_CONTACT_IMPORT_EXT = 132;
	public static final int ZAIP_CM_CONTACT_EXPORT_EXT = 133;
	public static final int ZAIP_CM_CONTACT_GETEXPORT_FILELIST_EXT = 134;
	
	/**
	 * The controller is created here so it exists before setIndicationPara or onReceiver use it.
	 */
	public ContactsManager(Context context) {
		mContext = context;
		mContactsController = null;
		mContactsController = new ContactController(context);
	}
        
	public void setIndicationPara(DataSendInterface Sender, Object OutStream)
	{
		mSenderDataSendInterface = Sender;
		moutObject = OutStream;
		mContactsController.setIndicationPara (mSenderDataSendInterface, moutObject);
	}

	/**
	 * Always returns true, whether the ID matched a case, matched none, or the handler threw. An
	 * unmatched ID does nothing and sends no reply from here.
	 */
	@Override
	public boolean onReceiver(DataSendInterface Sender, Object outStream,
			int MessageID, int MessageType, String JsonData) {
		
		 try {
			 switch(MessageID)
			 {
			 case ZAIP_CM_CONTACT_GETCOUNTINFO_EXT:
					 mContactsController.getCountInfo(Sender, outStream, mContext,JsonData, MessageID);
					 break;
			 // The extended delete and the basic ZAIP_CM_CONTACT_DELETE both go to
			 // deleteMultContacts.
			 case ZAIP_CM_CONTACT_DELETE_EXT:
					 mContactsController.deleteMultContacts(Sender, outStream, mContext,JsonData, MessageID);
					 break;
			 case ZAIP_CM_CONTACT_SEARCH_EXT:
					 mContactsController.searchContact(Sender, outStream, mContext,JsonData, MessageID);
					 break;
			 case ZAIP_CM_CONTACT_IMPORT_EXT:
					 mContactsController.importContact(Sender, outStream, mContext,JsonData, MessageID);
					 break;
			 case ZAIP_CM_CONTACT_EXPORT_EXT:
					 mContactsController.exportContact(Sender, outStream, mContext,JsonData, MessageID);
					 break;
			 case ZAIP_CM_CONTACT_GETEXPORT_FILELIST_EXT:
					 mContactsController.getExportFileList(Sender, outStream, mContext,JsonData, MessageID);
					 break;
					 
			 case ZAIP_CM_CONTACT_GETINFO:
					mContactsController.getAllContacts(Sender, outStream, mContext,JsonData, MessageID);
					break;
			 case ZAIP_CM_CONTACT_MODIFY:
					mContactsController.modifyContact(Sender, outStream, mContext,JsonData, MessageID);
					break;
			 case ZAIP_CM_CONTACT_DELETE:
					 mContactsController.deleteMultContacts(Sender, outStream, mContext,JsonData, MessageID);
					break;
			 case ZAIP_CM_CONTACT_GROUP_GETINFO:
					mContactsController.getAllGroups(Sender, outStream, mContext,JsonData, MessageID);
					break;
			 case ZAIP_CM_CONTACT_GROUP_MODIFY:
					mContactsController.modifyGroup(Sender, outStream, mContext,JsonData, MessageID);
					break;
			 case ZAIP_CM_CONTACT_GROUP_DELETE:
					mContactsController.deleteGroup(Sender, outStream, mContext,JsonData, MessageID);
					break;
			 case ZAIP_CM_CONTACT_GROUP_MEM_MODIFY:
					mContactsController.modifyGroupMember(Sender, outStream, mContext,JsonData, MessageID);
					break;
			 case ZAIP_CM_CONTACT_GETRING:
					 mContactsController.getAllRings(Sender, outStream, mContext,JsonData, MessageID);
					break;
			 case ZAIP_CM_CONTACT_GETACCOUNTS:
						mContactsController.getAccounts(Sender, outStream, mContext,JsonData, MessageID);
					break;
			 case ZAIP_CM_CONTACT_CLEAR:
						mContactsController.deleteAllContacts(Sender, outStream, mContext,JsonData, MessageID);
					break;
			 case ZAIP_CM_CONTACT_MOVE:
						mContactsController.moveContact(Sender, outStream, mContext,JsonData, MessageID);
						break;
			 case ZAIP_CM_CONTACT_SIMDETAIL:
						mContactsController.getSIMDetail(Sender, outStream, mContext,JsonData, MessageID);
						break;
			 case ZAIP_CM_CONTACT_MULT_GROUP_MODIFY:
		                 mContactsController.modifyContactsGroupInfo(Sender, outStream, mContext,JsonData, MessageID);
		                        break;
			 }
		 } catch (Exception e) {
		     Log.e(ContactsConstant.Tag,"exception in cm message receiver + " + e.toString());
		     // iStatus is 4, the ordinal of ZAIP_CM_RESULT_CODE_OTHERS. ErrorPkgProcess gets the
		     // caller's stream and MessageID, so the error is tied to the request that failed.
		     int iStatus = ContactsConstant.enum_zaip_cm_result_code.ZAIP_CM_RESULT_CODE_OTHERS.ordinal();
		     //也许出现了未知异常，要通知客户端处理失败
		     Sender.ErrorPkgProcess(outStream, 4, MessageID, 2, iStatus, 0, 0);
		 }

		return true;
	}

	/**
	 * Nothing is released on disconnect, so the controller and static context remain as they are.
	 */
	@Override
	public void onDisconnect() {

	}

}
