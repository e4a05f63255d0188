/*
 * Result codes sent by ordinal, so constant order fixes each value.
 */
package com.galrevan.common.socket;

public enum ResultCode {
	ZAIP_RESULT_CODE_SUCESS, // 本次操作成功
	ZAIP_RESULT_CODE_OFFSET_ERR, // 偏移位置错误
	ZAIP_RESULT_
}
