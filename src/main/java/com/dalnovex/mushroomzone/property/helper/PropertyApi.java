/*
 * Builds and fires the app's server calls. Each public method assembles a URL under the base path
 * and a map of string parameters, then starts a background thread that posts them and reports to
 * the caller's Handler with one message code for success and another for failure. sendRequest
 * hands these to RequestThread, whose parse type decides whether the result carries nothing, the
 * inner data as a map, or a list; sendUploadRequest hands text and file maps to
 * NetworkRequestThread. The methods return at once, and results arrive only as Handler messages.
 */
package com.dalnovex.mushroomzone.property.helper;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PropertyApi {
	/**
	 * The server can be replaced through the mushroomzone.server system property; otherwise the
	 * built-in default is used.
	 */
	public static final String SERVER = System.getProperty("mushroomzone.server", "http://203.0.113.10:9081");
	/**
	 * Endpoints below are appended with no leading slash, so the separator comes from the end of
	 * this path.
	 */
	private static final String BASE_URL = SERVER + "/sqjr/";

	/**
	 * Starts a RequestThread for one call. requestType 1 posts the map as a form, successMsg and
	 * errorMsg become the Handler message codes, and dataParsType 0, 1 or 2 makes a success carry
	 * nothing, the inner data map, or a list. keyNames is only read by parse type 3.
	 */
	private static void sendRequest(final Context context,
			final Handler handler, final int requestType, final int successMsg,
			final int errorMsg, final String requestUrl,
			final Map requestParams, final int dataParsType,
			final String[] keyNames) {
		(new RequestThread(errorMsg, context, requestType, requestUrl,
				requestParams, dataParsType, successMsg, keyNames, handler))
				.start();
	}

	/**
	 * Starts a NetworkRequestThread with separate maps of text fields and file paths, for calls
	 * that carry a file.
	 */
	private static void sendUploadRequest(final Context context,
			final Handler handler, final int successMsg, final int errorMsg,
			final String requestUrl, final Map textParams,
			final Map fileParams) {
		(new NetworkRequestThread(errorMsg, context, requestUrl, fileParams,
				textParams, successMsg, handler)).start();
	}

	/**
	 * Asks the server to send a verification code to the phone; only the return code is checked,
	 * giving message 10 or 11.
	 */
	public static void sendSmsVerifyCode(final Context context,
			final Handler handler, final String phoneNumber) {
		String url = BASE_URL + "property/service/PropertyUtil.saveSmsVerifyCode.json";
		Map params = new HashMap();
		params.put("sendMobile", phoneNumber);
		params.put("userType", "3");

		sendRequest(context, handler, 1, 10, 11, url, params, 0, null);
	}

	public static void checkSmsVerifyCode(final Context context,
			final Handler handler, final String phoneNumber,
			final String verifyCode) {
		String url = BASE_URL + "property/service/PropertyUtil.checkSmsVerifyCode.json";
		Map params = new HashMap();
		params.put("userAccount", phoneNumber);
		params.put("verifyCode", verifyCode);

		sendRequest(context, handler, 1, 14, 15, url, params, 0, null);
	}

	public static void checkMobileAndPwd(final Context context,
			final Handler handler, final String userAccount,
			final String verifyCode, final String accountType) {
		String url = BASE_URL + "userlogin/service/Usernamelogin.checkMobileAndPwd.json";
		Map params = new HashMap();
		params.put("userNo", "");
		params.put("userAccount", userAccount);
		params.put("verifyCode", verifyCode);
		params.put("accountType", accountType);

		sendRequest(context, handler, 1, 20, 21, url, params, 0, null);
	}

	/**
	 * Logs in with accountType 3, the value the calls here send; parse type 1 hands the success
	 * message the inner data as a map.
	 */
	public static void login(final Context context, final Handler handler,
			final String phoneNumber, final String password) {
		String url = BASE_URL + "userlogin/service/Usernamelogin.userLogin.json";

		Map params = new HashMap();

		params.put("userAccount", phoneNumber);
		params.put("userPwd", password);
		params.put("accountType", String.valueOf(3));

		sendRequest(context, handler, 1, 0, 1, url, params, 1, null);
	}

	/**
	 * logout and logoutChannel post to the same service but differ in channelType, 0 here and 1
	 * there, and in where the account comes from: here the caller passes it, there it is read from
	 * the user_info preferences.
	 */
	public static void logout(final Context context, final Handler handler,
			final String phoneNumber) {
		String url = BASE_URL + "userlogin/service/Usernamelogin.userLogout.json";
		Map params = new HashMap();
		params.put("channelType", "0");
		params.put("userAccount", phoneNumber);
		params.put("accountType", String.valueOf(3));

		sendRequest(context, handler, 1, 310, 311, url, params, 0, null);
	}

	public static void logoutChannel(final Context context, final Handler handler) {
		String url = BASE_URL + "userlogin/service/Usernamelogin.userLogout.json";
		Map params = new HashMap();
		params.put("channelType", "1");
		params.put("userAccount", AppUtils.getPref(context, "user_info", "userAccount"));
		params.put("accountType", String.valueOf(3));

		sendRequest(context, handler, 1, 336, 337, url, params, 0, null);
	}

	/**
	 * Sends the new password for the account with userNo left empty; answers 30 or 31.
	 */
	public static void updateLoginPassword(final Context context,
			final Handler handler, final String userAccount,
			final String userPwd, final String accountType) {
		String url = BASE_URL + "userlogin/service/Usernamelogin.updateLoginUserPwd.json";

		Map params = new HashMap();
		params.put("userAccount", userAccount);
		params.put("userPwd", userPwd);
		params.put("accountType", accountType);
		params.put("userNo", "");

		sendRequest(context, handler, 1, 30, 31, url, params, 0, null);
	}

	/**
	 * Picks the service from which arguments are non-empty. An account or nickname alone goes to
	 * updateUserAccountAndNickName, a phone number to updateTenementInfoRegister, and both
	 * passwords to updateUserRegisterPwd. The map keeps the fields of every branch taken, so a
	 * nickname plus both passwords sends nickName along with the password fields to the password
	 * service. With none given, the bare base path is posted.
	 */
	public static void updateUserInfo(final Context context,
			final Handler handler, final String userNo, final String phoneNum,
			final String userAccount, final String nickName,
			final String oldUserPwd, final String newUserPwd, final String isOpen) {
		// Each change below sets the whole path, so the request goes to one service; where several
		// are given, the last one wins.
		String url = BASE_URL;
		Map params = new HashMap();

		params.put("userNo", userNo);
		params.put("isOpen", isOpen != null ? isOpen : "");
		if (userAccount != null && !"".equals(userAccount)) {
			// Account and nickname changes are skipped whenever a new password is given, so the
			// password branch decides the call.
			if (newUserPwd == null || "".equals(newUserPwd)) {
				url = BASE_URL + "userlogin/service/Usernamelogin.updateUserAccountAndNickName.json";
				// nickName is blanked here and refilled by the next check when a nickname is also
				// given.
				params.put("userAccount", userAccount);
				params.put("nickName", "");
			}
		}
		if (nickName != null && !"".equals(nickName)) {
			if (newUserPwd == null || "".equals(newUserPwd)) {
				url = BASE_URL + "userlogin/service/Usernamelogin.updateUserAccountAndNickName.json";
				// An account given with the nickname is kept; the same call changes both.
				params.put("userAccount", userAccount != null ? userAccount : "");
				params.put("nickName", nickName);
			}
		}
		if (phoneNum != null && !"".equals(phoneNum)) {
			url = BASE_URL + "userlogin/service/TenementInfo.updateTenementInfoRegister.json";
			params.put("mobile", phoneNum);
			// The image, age and sex fields are sent empty alongside the new mobile.
			params.put("userImg", "");
			params.put("age", "");
			params.put("sex", "");
		}
		if (oldUserPwd != null && newUserPwd != null && !"".equals(oldUserPwd) && !"".equals(newUserPwd)) {
			url = BASE_URL + "userlogin/service/Usernamelogin.updateUserRegisterPwd.json";
			params.put("userAccount", userAccount);
			params.put("userPwd", newUserPwd);
			params.put("oldUserPwd", oldUserPwd);
			params.put("accountType", "3");
		}
		// accountType is always overwritten with 3 last, so the value put in the password branch
		// makes no difference.
		params.put("accountType",String.valueOf(3));

		sendRequest(context, handler, 1, 130, 131, url, params, 0, null);
	}

	/**
	 * Posts the user, mobile and verification code together; answers 40 or 41.
	 */
	public static void bindTenementMobile(final Context context,
			final Handler handler, final String userNo, final String mobile,
			final String verifyCode) {
		String url = BASE_URL + "userlogin/service/TenementInfo.bingTenementInfoMobile.json";

		Map params = new HashMap();
		params.put("userNo", userNo);
		params.put("mobile", mobile);
		params.put("verifyCode", verifyCode);

		sendRequest(context, handler, 1, 40, 41, url, params, 0, null);
	}

	/**
	 * Returns the task's details as a map through message 80, or the server's message with 81.
	 */
	public static void getTaskInfoDetail(final Context context,
			final Handler handler, final String taskNo) {
		String url = BASE_URL + "property/service/PropertyTask.getTaskInfoDetail.json";
		Map params = new HashMap();
		params.put("taskNo", taskNo);

		sendRequest(context, handler, 1, 80, 81, url, params, 1, null);
	}

	/**
	 * serviceType is sent empty; the servicemen come back as a list with 90.
	 */
	public static void getServicemanInfoList(final Context context,
			final Handler handler, final String commNo) {
		String url = BASE_URL + "property/service/PropertyTask.getServicemanInfoList.json";
		Map params = new HashMap();
		params.put("commNo", commNo);
		params.put("serviceType", "");

		sendRequest(context, handler, 1, 90, 91, url, params, 2, null);
	}

	/**
	 * Assigns the task to the given serviceman; only the return code is read.
	 */
	public static void addTaskAssign(final Context context,
			final Handler handler, final String taskNo, final String commNo,
			final String personNo, final String serviceNo,
			final String mobile, final String nickName) {
		String url = BASE_URL + "property/service/PropertyTask.addTaskAssign.json";
		Map params = new HashMap();
		params.put("taskNo", taskNo);
		params.put("commNo", commNo);
		params.put("personNo", personNo);
		params.put("serviceNo", serviceNo);
		params.put("mobile", mobile);
		params.put("nickName", nickName);

		sendRequest(context, handler, 1, 100, 101, url, params, 0, null);
	}

	/**
	 * Any non-blank accept, assign or complete time switches the codes from 140 and 141 to 142 and
	 * 143, which lets the handler tell a dated query from a plain page. Null times are sent as
	 * empty strings.
	 */
	public static void getTaskList(final Context context,
			final Handler handler, final String serviceNo,
			final String commNo, final int pageNumber, final int mark,
			final String acceptTime, final String assignTime,
			final String completeTime) {
		String url = BASE_URL + "property/service/PropertyTask.getTaskInfoDateOrStatusList.json";

		Map params = new HashMap();
		params.put("serviceNo", serviceNo);
		params.put("commNo", commNo);
		params.put("mark", String.valueOf(mark));
		params.put("pageNumber", String.valueOf(pageNumber));
		params.put("acceptTime", acceptTime != null ? acceptTime : "");
		params.put("assignTime", assignTime != null ? assignTime : "");
		params.put("completeTime", completeTime != null ? completeTime : "");

		boolean more = !AppUtils.isBlank(acceptTime) || !AppUtils.isBlank(assignTime)
				|| !AppUtils.isBlank(completeTime);
		sendRequest(context, handler, 1, more ? 142
				: 140, more ? 143 : 141, url,
				params, 2, null);
	}

	/**
	 * mark carries upOrDownFlag as text and channelType is fixed at 0; isForce is passed on as
	 * given.
	 */
	public static void updateUpOrDownStatus(final Context context,
			final Handler handler, final String usrNo, final int upOrDownFlag,
			final String commNo, final String isForce) {
		String url = BASE_URL + "property/service/PropertyUtil.updateStatusUpOrDown.json";
		Map params = new HashMap();
		params.put("channelType", "0");
		params.put("userNo", usrNo);
		params.put("commNo", commNo);
		params.put("isForce", isForce);
		params.put("mark", String.valueOf(upOrDownFlag));

		sendRequest(context, handler, 1, 50, 51, url, params, 0, null);
	}

	public static void updateTaskStatus(final Context context,
			final Handler handler, final String taskNo) {
		String url = BASE_URL + "property/service/PropertyTask.updateStatus.json";
		Map params = new HashMap();
		params.put("taskNo", taskNo);

		sendRequest(context, handler, 1, 110, 111, url, params, 0, null);
	}

	public static void queryTenementInfoByUserNo(final Context context,
			final Handler handler, final String userNo) {
		String url = BASE_URL + "userlogin/service/TenementInfo.queryTenementInfoByUserNO.json";
		Map params = new HashMap();
		params.put("userNo", userNo);

		sendRequest(context, handler, 1, 120, 121, url, params, 1, null);
	}

	/**
	 * mark only chooses the service and is not sent itself: 4 asks for the completed list, any
	 * other value the uncompleted one. A non-empty sendTime moves the codes from 60 and 61 to 62
	 * and 63. For example, sendTime "" gives 60, and null is sent as empty and also gives 60.
	 */
	public static void getCompletedOrPendingTasks(final Context context,
			final Handler handler, final String commNo,
			final String serviceNo, final int mark,final String sendTime,
			final int pageNumber) {
		String url = BASE_URL + ((mark == 4) ? "property/service/PropertyTask.getalreadyCompleteList.json" : "property/service/PropertyTask.getNoCompleteList.json");

		Map params = new HashMap();
		params.put("serviceNo", serviceNo);
		params.put("commNo", commNo);
		params.put("sendTime", sendTime!=null?sendTime:"");
		params.put("pageNumber", String.valueOf(pageNumber));

		sendRequest(context, handler, 1, (!"".equals(sendTime)&&sendTime!=null) ? 62
				: 60, (!"".equals(sendTime)&&sendTime!=null) ? 63 : 61, url,
				params, 2, null);
	}

	/**
	 * synchronized holds the class lock only while the thread is started, since the request runs
	 * on its own thread; the count comes back as a map with 240.
	 */
	public static synchronized void getNoAcceptanceCount(final Context context,
			final Handler handler, final String serviceNo, final String commNo) {
		String url = BASE_URL + "property/service/PropertyTask.getNoAcceptanceCount.json";

		Map params = new HashMap();
		params.put("serviceNo", serviceNo);
		params.put("commNo", commNo);

		sendRequest(context, handler, 1, 240, 241, url, params, 1, null);
	}

	public static void getCompletedCount(final Context context,
			final Handler handler, final String serviceNo, final String commNo) {
		String url = BASE_URL + "property/service/PropertyTask.getalreadyCompleteCount.json";

		Map params = new HashMap();
		params.put("serviceNo", serviceNo);
		params.put("commNo", commNo);

		sendRequest(context, handler, 1, 250, 251, url, params, 1, null);
	}

	public static void getNoCompleteCount(final Context context,
			final Handler handler, final String serviceNo, final String commNo) {
		String url = BASE_URL + "property/service/PropertyTask.getNoCompleteCount.json";

		Map params = new HashMap();
		params.put("serviceNo", serviceNo);
		params.put("commNo", commNo);

		sendRequest(context, handler, 1, 261, 262, url, params, 1, null);
	}

	public static void getNoAcceptanceVO(final Context context,
			final Handler handler, final String serviceNo, final String taskNo) {
		String url = BASE_URL + "property/service/PropertyTask.getNoAcceptanceVO.json";

		Map params = new HashMap();
		params.put("serviceNo", serviceNo);
		params.put("taskNo", taskNo);

		sendRequest(context, handler, 1, 271, 272, url, params, 1, null);
	}

	/**
	 * Posts no parameters at all; the notice types return as a list with 170.
	 */
	public static void getNoticeTypeList(final Context context,
			final Handler handler) {
		String url = BASE_URL + "property/service/PropertyNotice.getNoticeTypeList.json";

		sendRequest(context, handler, 1, 170, 171, url, null, 2, null);
	}

	/**
	 * Sends a notice either as form text with inline images or, when docPath is given, as an
	 * upload of that file; both report 180 or 181.
	 */
	public static void uploadNotice(final Context context,
			final Handler handler, final String userNo,
			final String noticeTitle, final String noticeContent,
			final String commNo, final String typeNo,
			final String docPath, final ArrayList encodedImages,
			final String typeName) {
		String url = BASE_URL + "UploadFile";
		Map params = new HashMap();
		params.put("typeNo", typeNo);
		params.put("typeName", typeName);
		// HttpClientHelper encodes every value, so the text goes as typed.
		params.put("noticeTitle", noticeTitle);
		params.put("noticeContent", noticeContent);
		params.put("commNo", commNo);
		params.put("userNo", userNo);

		if (AppUtils.isBlank(docPath)) {
			params.put("suffix", "");
		} else {
			// The suffix is the text after the last dot, so "docs/plan.pdf" gives "pdf"; with no
			// dot lastIndexOf is -1, so the whole path is sent.
			params.put("suffix", docPath.substring(docPath.lastIndexOf(".") + 1));
		}

		if (AppUtils.isBlank(docPath)) {
			// encodedImages must be non-null here; each entry becomes image1, image2 and so on, in
			// list order.
			for (int i = 0; i < encodedImages.size(); ++i) {
				params.put("image" + (i + 1), (String) encodedImages.get(i));
			}

			sendRequest(context, handler, 1, 180, 181, url, params, 1, null);
		} else {
			// The file takes precedence, as on the notice screen: images given with it are left out.
			Map fileMap = new HashMap();
			fileMap.put("file", docPath);

			sendUploadRequest(context, handler, 180, 181, url, params, fileMap);
		}
	}

	/**
	 * The userNo comes from AppUtils.getUserNo rather than an argument. A sendDate that
	 * AppUtils.isBlank accepts gives codes 160 and 161; any other gives 162 and 163.
	 */
	public static void getNoticeList(final Context context,
			final Handler handler, final String commNo,
			final String sendDate, final int pageNumber) {
		String url = BASE_URL + "property/service/PropertyNotice.getNoticeInfoList.json";
		Map params = new HashMap();
		params.put("userNo", AppUtils.getUserNo(context));
		params.put("commNo", commNo);
		params.put("sendDate", sendDate);
		params.put("pageNumber", String.valueOf(pageNumber));
		params.put("accountType", String.valueOf(3));

		sendRequest(context, handler, 1, AppUtils.isBlank(sendDate) ? 160
				: 162, AppUtils.isBlank(sendDate) ? 161 : 163, url, params, 2,
				null);
	}

	/**
	 * Asks for the latest android version of app type 3; the version data returns as a map with
	 * 150.
	 */
	public static void checkVersion(final Context context, final Handler handler) {
		String url = BASE_URL + "property/service/PropertyUtil.getVersion.json";
		Map params = new HashMap();
		params.put("sysType", "android");
		params.put("appType", String.valueOf(3));

		sendRequest(context, handler, 1, 150, 151, url, params, 1, null);
	}

	/**
	 * getFloorNoList, getUnitNoList, getFloorNumList and getRoomNoList each send the selections so
	 * far (commNo, then floorNo, unitNo and floorNum). They return lists with codes 190, 200, 210
	 * and 220 on success.
	 */
	public static void getFloorNoList(final Context context,
			final Handler handler, final String commNo) {
		String url = BASE_URL + "property/service/PropertyUtil.getFloorNoList.json";

		Map params = new HashMap();
		params.put("commNo", commNo);

		sendRequest(context, handler, 1, 190, 191, url, params, 2, null);
	}

	public static void getUnitNoList(final Context context,
			final Handler handler, final String commNo, final String floorNo) {
		String url = BASE_URL + "property/service/PropertyUtil.getUnitNoList.json";

		Map params = new HashMap();
		params.put("commNo", commNo);
		params.put("floorNo", floorNo);

		sendRequest(context, handler, 1, 200, 201, url, params, 2, null);
	}

	public static void getRoomNoList(final Context context,
			final Handler handler, final String commNo, final String floorNo,
			final String unitNo, final String floorNum) {
		String url = BASE_URL + "property/service/PropertyUtil.getRoomNoList.json";
		Map params = new HashMap();
		params.put("commNo", commNo);
		params.put("floorNo", floorNo);
		params.put("unitNo", unitNo);
		params.put("floorNum", floorNum);

		sendRequest(context, handler, 1, 220, 221, url, params, 2, null);
	}

	public static void getFloorNumList(final Context context,
			final Handler handler, final String commNo, final String floorNo,
			final String unitNo) {
		String url = BASE_URL + "property/service/PropertyUtil.getFloorNumList.json";
		Map params = new HashMap();
		params.put("commNo", commNo);
		params.put("floorNo", floorNo);
		params.put("unitNo", unitNo);

		sendRequest(context, handler, 1, 210, 211, url, params, 2, null);
	}

	/**
	 * Sends the chosen address and the target mobile; only the return code is read, 230 or 231.
	 */
	public static void sendInvitationCode(final Context context,
			final Handler handler, final String usrNo, final String commNo,
			final String floorNo, final String unitNo, final String floorNum,
			final String roomNo, final String sendMobile, final String houseNo) {
		String url = BASE_URL + "property/service/PropertyUtil.sendInvitationCode.json";
		Map params = new HashMap();
		params.put("commNo", commNo);
		params.put("userNo", usrNo);
		params.put("floorNo", floorNo);
		params.put("unitNo", unitNo);
		params.put("floorNum", floorNum);
		params.put("roomNo", roomNo);
		params.put("mobile", sendMobile);
		params.put("houseNo", houseNo);

		sendRequest(context, handler, 1, 230, 231, url, params, 0, null);
	}

	/**
	 * Reads the stored account from the user_info preferences; the status returns as a map with
	 * 334.
	 */
	public static void getUserLoginStatus(final Context context,
			final Handler handler) {
		String url = BASE_URL + "userlogin/service/Usernamelogin.getUserLoginStatus.json";

		Map params = new HashMap();
		params.put("userAccount", AppUtils.getPref(context, "user_info", "userAccount"));
		params.put("accountType", String.valueOf(3));

		sendRequest(context, handler, 1, 334, 335, url, params, 1, null);
	}

	/**
	 * Fetches one notice for the current user number, returned as a map with 332.
	 */
	public static void getNoticeByNo(final Context context,
			final Handler handler, final String noticeNo) {
		String url = BASE_URL + "property/service/PropertyNotice.getbyNoticeNo.json";

		Map params = new HashMap();
		params.put("noticeNo", noticeNo);
		params.put("userNo", AppUtils.getUserNo(context));

		sendRequest(context, handler, 1, 332, 333, url, params, 1, null);
	}
}
