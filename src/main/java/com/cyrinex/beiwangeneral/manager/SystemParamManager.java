/*
 * Holds the system parameters in memory and also saves them with HistoryRecordUtils under
 * "key_system_params". This lets getSystemParams fall back to the stored copy when the in-memory
 * value is missing, for example after the process restarts.
 */
package com.cyrinex.beiwangeneral.manager;

import android.content.Context;

import com.cyrinex.beiwangeneral.bean.Data;
import com.brinetor.app.utils.HistoryRecordUtils;

import java.util.Map;

public class SystemParamManager {

	private Context mContext;
	public Data mSystemParamData;
	/**系统公共请求参数*/
	public Map<String, String> mCommonParams;

	public SystemParamManager(Context context) {
		this.mContext = context;
	}

	public static SystemParamManager mInstance;

	public static SystemParamManager getInstance(Context context) {
		if (mInstance == null)
			mInstance = new SystemParamManager(context.getApplicationContext());
		return mInstance;
	}

	public void saveSystemParams(Data systemParamData) {
		mSystemParamData = systemParamData;
		HistoryRecordUtils.saveEntryHistoryData(mContext, systemParamData, "key_system_params");
	}

	public Data getSystemParams() {
		// The stored copy is returned without being cached, so each call reads storage again until
		// saveSystemParams is called.
		if (mSystemParamData == null) {

			return (Data) HistoryRecordUtils.getHistoryData(mContext, "key_system_params");
		}
		return mSystemParamData;
	}
}
