/*
 * Loads a OneDrive folder listing in the background. The response body is parsed as JSON, and the
 * array under its value key goes to the activity's parseFileList.
 */
package com.valvaren.examtestingengine.activity;

import android.content.Context;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ApiResponse;
import unnamed.AsyncLoadTask;
import unnamed.ServiceError;

class OneDriveListCallback extends AsyncLoadTask<ApiResponse> {
    final OneDriveExamActivity activity;

    OneDriveListCallback(OneDriveExamActivity oneDriveExamActivity, Context context) {
        super(context);
        this.activity = oneDriveExamActivity;
    }

    @Override
    public void onSuccess(ApiResponse apiResponse) {
        // Any parse failure, including a missing value key, is only logged, so the shown list
        // stays as it was.
        try {
            JSONObject object = new JSONObject(apiResponse.getBody().toString());
            object.toString(3);
            JSONArray jsonArray = object.getJSONArray("value");
            this.activity.parseFileList(jsonArray);
        } catch (Exception e) {
            Log.e(OneDriveListCallback.class.getName(), "Unable to parse the response body to json");
        }
    }

    /**
     * A failed request is ignored: no message appears and the list stays unchanged.
     */
    @Override
    public void onFailure(ServiceError apiError) {
    }
}
