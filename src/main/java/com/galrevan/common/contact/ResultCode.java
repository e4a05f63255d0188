package com.galrevan.common.contact;

/**
 * @brief This class contains the result(s) of contact manager's operations
 */
public enum ResultCode
{

	/**
	 * @brief Unspecified error.
	 */
	ZAIP_CM_RESULT_CODE_UNSPECIFIED,
	/**
	 * @brief Error from the contact manager client end.
	 */
	ZAIP_CM_RESULT_CODE_CLIENT_END,
	/**
	 * @brief SIM card error.
	 */
	ZAIP_CM_RESULT_SIM_ERR,
	/**
	 * @brief SIM card is full.
	 */
	ZAIP_CM_RESULT_SIM_FULL,
	/**
	 * @brief Any other error.
	 */
	ZAIP_CM_RESULT_CODE_OTHERS,
	

}
