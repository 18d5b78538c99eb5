/*
 * Uploads the game's role to the user service and answers the game with 104 or 105. The singleton
 * keeps the application context of the last activity passed in, and NewFetchSdkUrlParams adds the
 * signed common parameters to the role fields.
 */
package com.daldara.game.sdk.task.liulian;

import android.app.Activity;
import android.content.Context;

import com.daldara.game.common.TwitterRestClient;
import com.daldara.game.sdk.SDKCallBackListener;
import com.daldara.game.sdk.data.bean.GameRoleInfo;
import com.daldara.game.sdk.task.NewFetchSdkUrlParams;
import com.daldara.game.sdk.task.SdkAsyncHttpResponseHandler;
import com.daldara.game.sdk.util.SdkUrl;
import com.daldara.game.sdk.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 上传角色信息: posts the role to "/v2/user/role" and answers the game.
 */
public class UpdateGameRoleTask {
    private static UpdateGameRoleTask instance;
    private Context mContext;

    private UpdateGameRoleTask() {
    }

    public static synchronized UpdateGameRoleTask getInstance(Activity activity) {
        if (instance == null) {
            instance = new UpdateGameRoleTask();
        }
        // It keeps the application context and not the activity, so the singleton does not hold a
        // finished activity; each call replaces it.
        instance.mContext = activity.getApplicationContext();
        return instance;
    }

    public void updateGameRole(final SDKCallBackListener listener, GameRoleInfo gameRoleInfo) {
        Map<String, String> postMap = new HashMap<>();
        postMap.put("roleId", gameRoleInfo.getRoleId());
        postMap.put("roleName", gameRoleInfo.getRoleName());
        postMap.put("roleLevel", gameRoleInfo.getRoleLevel());
        postMap.put("serverId", gameRoleInfo.getServerId());
        postMap.put("serverName", gameRoleInfo.getServerName());
        // The upload type is sent as its decimal text.
        postMap.put("uploadType", String.valueOf(gameRoleInfo.getUploadType()));
        // 游戏回调：104 角色上报成功，105 角色上报失败（msg 为服务器的提示）
        TwitterRestClient.post(SdkUrl.getNewUserUrl("/v2/user/role"), new NewFetchSdkUrlParams(mContext).fetchParams(postMap), new SdkAsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Map<String, String> headers, byte[] response) {
                // Logs the raw answer under the tag "upRole" before it is parsed.
                Utils.getInstance().showTesterLog("upRole", new String(response));
                try {
                    JSONObject respObject = new JSONObject(new String(response));
                    // Both HTTP 200 and status 1 are needed for 104; optString gives "" when the
                    // answer has no msg.
                    if (statusCode == 200 && respObject.getInt("status") == 1) {
                        listener.callBack(104, respObject.optString("msg"));
                    } else {
                        listener.callBack(105, respObject.optString("msg"));
                    }
                } catch (JSONException e) {
                    // A body that is not JSON, or that has no integer "status" for getInt, ends
                    // here with the fixed message.
                    listener.callBack(105, "角色上报失败");
                }
            }

            @Override
            public void onFailure(int statusCode, Map<String, String> headers, byte[] content, Throwable error) {
                // A network failure gets the same fixed 105 message as an answer that could not be
                // parsed.
                listener.callBack(105, "角色上报失败");
            }
        });
    }
}
