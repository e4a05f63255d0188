/*
 * Receives incoming messages and dispatches each one to a ContactHandler method chosen by a
 * numeric request code. The constructor builds the handler from the Context. bind records a sender
 * and data object and forwards them to handler.noOp. onReceiver passes its own sender, data,
 * context and message straight through to the chosen handler method. An exception from a handler
 * is logged and reported back through the sender as an error package, and every message is
 * reported as handled by returning true.
 */
package com.galrevan.common.contact;

import android.content.Context;

import com.galrevan.common.datainterface.DataRecvInterface;
import com.galrevan.common.datainterface.DataSendInterface;
import com.galrevan.common.log.AppLog;

/**
 * @brief This class implements the contact receiver which will be listening for
 *        incoming messages.
 */
public class ContactReceiver implements DataRecvInterface
{

	protected Context context = null;
	ContactHandler handler = null;
	/**
	 * These hold the values given to bind; onReceiver works from its own parameters instead.
	 */
	DataSendInterface sender;
	Object data;

	public ContactReceiver(Context _context)
	{
		context = _context;
		handler = new ContactHandler(_context);
	}

	public void bind(DataSendInterface sender, Object data)
	{
		this.sender = sender;
		this.data = data;
		handler.noOp(this.sender, this.data);	
	}

	@Override
	public boolean onReceiver(DataSendInterface sender, Object data, int from,
			int to, String msg)
	{
		ResultCode resultCode = ResultCode.ZAIP_CM_RESULT_CODE_OTHERS;
		// The request code is taken from the from argument, not from to. It is also passed on to
		// the handler as its last argument.
		int type = from;
		try
		{
			switch (type)
			{
			case 1:
			{
				handler.getAllContacts(sender, data, context, msg, type);
				break;
			}

			case 2:
			{
				handler.modifyContact(sender, data, context, msg, type);
				break;
			}

			case 3:
			{
				handler.deleteContact(sender, data, context, msg, type);
				break;
			}

			case 4:
			{
				handler.getAllGroups(sender, data, context, msg, type);
				break;
			}

			case 5:
			{
				handler.modifyGroup(sender, data, context, msg, type);
				break;
			}

			case 6:
			{
				handler.deleteGroup(sender, data, context, msg, type);
				break;
			}

			case 7:
			{
				handler.modifyGroupMember(sender, data, context, msg, type);
				break;
			}

			case 8:
			{
				handler.getAllRings(sender, data, context, msg, type);
				break;
			}

			case 9:
			{
				handler.getAllAccounts(sender, data, context, msg, type);
				break;
			}

			case 10:
			{
				handler.deleteAllContacts(sender, data, context, msg, type);
				break;
			}

			case 11:
			{
				handler.moveContact(sender, data, context, msg, type);
				break;
			}

			case 12:
			{
				handler.getSimDetail(sender, data, context, msg, type);
				break;
			}

			case 13:
			{
				handler.modifyContactsGroupInfo(sender, data, context, msg, type);
				break;
			}

			case 129:
			{
				handler.getCountInfo(sender, data, context, msg, type);
				break;

			}
			// Code 130 reaches the same deleteContact handler as code 3.
			case 130:
			{
				handler.deleteContact(sender, data, context, msg, type);
				break;
			}

			case 131:
			{
				handler.searchContact(sender, data, context, msg, type);
				break;
			}

			case 132:
			{
				handler.importContact(sender, data, context, msg, type);
				break;

			}
			case 133:
			{
				handler.exportContact(sender, data, context, msg, type);
				break;
			}

			case 134:
			{
				handler.getExportFileList(sender, data, context, msg, type);
				break;

			}

			case 135:
			{
				handler.multModifyContacts(sender, data, context, msg, type);
				break;
			}
			case 136:
			{
				handler.multModifyGroups(sender, data, context, msg, type);
				break;
			}

			case 137:
			{
				handler.getContactByLookUp(sender, data, context, msg, type);
				break;
			}

			// Unknown codes are ignored and still return true, so the caller receives no error for
			// them.
			default:
				break;
			}
			return true;
		} catch (Exception e)
		{
			AppLog.error("Contact", "exception in cm message receiver + " + e.toString());
			// resultCode is not changed above, so the reported code is the ordinal of
			// ZAIP_CM_RESULT_CODE_OTHERS, which is 4 given the enum's declaration order.
			sender.ErrorPkgProcess(data, 4, type, 2, resultCode.ordinal(), 0, 0);			
		}

		return true;  

	}

	@Override
	public void onDisconnect()
	{
	}

}
