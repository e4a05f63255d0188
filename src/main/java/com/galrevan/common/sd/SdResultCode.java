/*
 * Result codes for SD handling; SdStatusReceiver adds an ordinal to an error base, so their order
 * matters.
 */
package com.galrevan.common.sd;

public enum SdResultCode {
	ZAIP_SD_RESULT_CODE_SUCESS,
	ZAIP_SD_RESULT_CODE_UNDEFIDED,
	ZAIP_SD_RESULT_CODE_OTHERS
}
