/*
 * Process-wide hub of the SDK: one instance, created when the class loads, owns the crypto,
 * config, device, user, anti presenter, instant messaging and DLL helpers and hands them to the
 * rest of the code. startGameSession drives setup in order: record the activity, initialize
 * crypto, then in its callback initialize the device provider, load the config, apply its network,
 * notch, IM and statistics settings and start a new TimeMachine before reporting success. The
 * current activity is held through a WeakReference so it is not kept alive, and app foreground and
 * background events go to an optional callback. Device and vending-id queries are delegated to
 * DeviceProvider.
 */
package com.mivaria.operate.provider;

import android.app.Activity;
import android.content.Context;

import com.mivaria.operate.account.userinfo.UserProvider;
import com.mivaria.operate.account.userinfo.UserTemporarilyProvider;
import com.mivaria.operate.anti.AntiPresenter;
import com.mivaria.operate.api.TheeOperate;
import com.mivaria.operate.api.TheeOptions;
import com.mivaria.operate.component.notch.NotchScreenCompat;
import com.mivaria.operate.dll.AppStateCallback;
import com.mivaria.operate.dll.AppStateListener;
import com.mivaria.operate.dll.DLLHelper;
import com.mivaria.operate.extension.fab.FabController;
import com.mivaria.operate.im.InstantMessage;
import com.mivaria.operate.provider.security.TheeCryptProvider;
import com.mivaria.operate.support.AlContext;
import com.mivaria.operate.support.AlListener;
import com.mivaria.operate.support.AlLog;
import com.mivaria.operate.support.AlResult;
import com.mivaria.operate.support.App;
import com.mivaria.operate.support.ChainedMap;
import com.mivaria.operate.support.data.ResultListenerIS;
import com.mivaria.operate.support.network.NetworkContext;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;

public class OperateProvider {
    /**
     * Removing the package prefix leaves "operate".
     */
    public static final String MODULE_NAME = "com.mivaria.operate".replace("com.mivaria.", "");

    public static OperateProvider getInstance(){return INSTANCE;}
    /**
     * Initialized when the class loads, so every getInstance call returns this same object.
     */
    public static final OperateProvider INSTANCE = new OperateProvider();

    public static String getSdkVersion() {
        return "1.6.0".replace("-SNAPSHOT", "") + ".286";
    }

    /**
     * buildDeviceInfo omits hardware details while this is true and preInitEnabled is false.
     */
    public boolean enabled = true;
    public final TheeCryptProvider cryptProvider = new TheeCryptProvider();
    public final ConfigProvider configProvider = new ConfigProvider();
    public final DeviceProvider deviceProvider = new DeviceProvider();
    public final NotchScreenCompat notchScreenCompat = new NotchScreenCompat();
    public final UserProvider userProvider = new UserProvider();
    public final UserTemporarilyProvider temporaryUserProvider = new UserTemporarilyProvider();
    public final AntiPresenter antiPresenter = new AntiPresenter();
    public final InstantMessage instantMessage = new InstantMessage();
    public final DLLHelper dllHelper = new DLLHelper();

    /**
     * Optional; the AppStateListener in startGameSession reads it at event time, so it may be set
     * before or after the session starts.
     */
    public AppStateCallback appStateCallback;
    public WeakReference<Activity> activityRef;
    public TimeMachine timeMachine;
    public String extraInfo;
    public boolean stateFlag;
    public boolean preInitEnabled;

    // "1" turns notch compatibility off, "2" turns it on
    public final void applyCompatNotch(String value) {
        // value must not be null, since equals is called on it. Strings other than "1" and "2"
        // leave both option objects unchanged.
        if (value.equals("1")) {
            AlContext.options().compatNotchScreen = false;
            TheeOptions options = TheeOperate.getOptions();
            options.setCompatNotch(false);
        } else if (value.equals("2")) {
            AlContext.options().compatNotchScreen = true;
            TheeOptions options = TheeOperate.getOptions();
            options.setCompatNotch(true);
        }

        // Runs for every value, so an unrecognized value still reapplies the current notch
        // setting.
        notchScreenCompat.apply();
    }

    public void setActivity(Context context) {
        if (context instanceof Activity) {
            // Non-Activity contexts are ignored, and instant messaging is attached again only when
            // the activity differs from the one held.
            if (activityRef == null || context != activityRef.get()) {
                Activity activity = (Activity) context;
                activityRef = new WeakReference<>(activity);
                instantMessage.attach(activity);
            }
        }
    }

    public Activity getActivity() {
        return activityRef == null ? null : activityRef.get();
    }

    public void setStateFlag(boolean stateFlag) {
        this.stateFlag = stateFlag;
    }

    /**
     * The flag is stored before preInit runs, and setting it to false does not undo an earlier
     * preInit.
     */
    public void setPreInit(boolean preInit) {
        preInitEnabled = preInit;
        if (preInit) {
            preInit();
        }
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public ChainedMap<String, String> getDeviceMap() {
        return deviceProvider.getDeviceMap();
    }

    public ConfigModel getConfig() {
        return configProvider.model;
    }
    public void addObserver(Observer observer) {
        userProvider.addObserver(observer);
    }

    public DLLHelper getDllHelper() {
        return dllHelper;
    }
    public boolean isEnabled() {
        return enabled;
    }

    public TheeCryptProvider getCryptProvider() {
        return cryptProvider;
    }

    public InstantMessage getInstantMessage() {
        return instantMessage;
    }

    public TimeMachine getTimeMachine() {
        return timeMachine;
    }

    /**
     * True when no TimeMachine exists yet, otherwise the foreground state from its last reading.
     */
    public boolean isTimeAllowed() {
        return timeMachine == null || timeMachine.isActive();
    }

    public FabController getFabController() {
        return FabController.getInstance();
    }

    public UserTemporarilyProvider getTemporaryUserProvider() {
        return temporaryUserProvider;
    }
    public UserProvider getUserProvider() {
        return userProvider;
    }

    public AntiPresenter getAntiPresenter() {
        return antiPresenter;
    }

    public void setVendingIds(String vendingIds) {
        deviceProvider.setVendingIds(vendingIds);
    }

    /**
     * Reads "udid" from the vending-ids JSON. Returns null when that JSON is null or fails to
     * parse, and "" when the key is absent.
     */
    public String getUdid() {
        String vendingIds = getVendingIdsJson();
        if (vendingIds == null) {
            return null;
        }
        try {
            return new JSONObject(vendingIds).optString("udid");
        } catch (JSONException ignore) {
            return null;
        }
    }

    public String getVendingIdsJson() {
        return deviceProvider.getVendingIdsJson();
    }

    public Map<String, String> getVendingIdsMap() {
        return deviceProvider.getVendingIdsMap();
    }

    public String getLocalUdid() {
        return deviceProvider.getLocalUdid();
    }
    public String getDeviceModel() {
        return deviceProvider.getDeviceModel();
    }

    public boolean isStateFlag() {
        return stateFlag;
    }

    public boolean isPreInit() {
        return preInitEnabled;
    }

    /**
     * Disabling also runs preInit; enabling only sets the flag.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (!enabled) {
            preInit();
        }

    }
    /**
     * The crypto result code and message are not checked: device init and config load proceed
     * whatever crypto reports, and listener is called only from the config callback.
     */
    public void startGameSession(final Activity activity, final AlListener<Void> listener) {
        AlLog.v("[FAB] game activity: %s", activity.hashCode());
        setActivity(activity);

        cryptProvider.init(new ResultListenerIS() {
            @Override
            public void onResult(int code, String message) {
                deviceProvider.init();

                // Assigned directly, without the instant-messaging attach that setActivity
                // performs.
                activityRef = new WeakReference<Activity>(activity);
                configProvider.load(activity, new AlListener<ConfigModel>() {
                    @Override
                    public void onFinished(AlResult<ConfigModel> result) {
                        // On config failure the error result is passed on and none of the settings
                        // below are applied.
                        if(!result.success()) {
                            listener.onFinished(new AlResult<Void>(result));
                            return;
                        }
                        ConfigModel model = result.data();
                        NetworkContext.updateRestoreMs(model.network.restoreMs);

                        applyCompatNotch(model.display.notchMode);

                        // Instant messaging is started and subscribed to user changes only when
                        // the config enables it.
                        if (model.im.isEnabled()) {
                            instantMessage.start(activity);
                            addObserver(instantMessage);
                        }

                        addObserver(dllHelper);
                        ConfigModel.Statistics statistics = model.statistics;

                        // A fresh TimeMachine replaces any earlier one, which is stopped first so
                        // its scheduler thread does not keep polling. It counts in steps of
                        // statistics.periodSecs.
                        App.foregroundTick(statistics.foregroundTick);
                        // A fresh TimeMachine replaces any earlier one, which is stopped. Tasks
                        // registered on the old one no longer receive ticks.
                        if (timeMachine != null) {
                            timeMachine.stop();
                        }
                        timeMachine = new TimeMachine(statistics.periodSecs);
                        timeMachine.start();

                        listener.onFinished(AlResult.OK);

                    }
                });

            }
        });
        // Created right away, independent of the crypto and config outcome; events are dropped
        // while appStateCallback is null.
        new AppStateListener(activity) {
            @Override
            public void onAppForeground() {
                if (appStateCallback != null) {
                    appStateCallback.onAppForeground();
                }
            }

            @Override
            public void onAppBackground() {
                if (appStateCallback != null) {
                    appStateCallback.onAppBackground();
                }
            }
        };

    }

    public boolean isAppContextReady() {
        return AlContext.appContext() != null;
    }

    @Override
    public String toString() {
        // Builds a full device JSON each call, so it reads the same sources as buildDeviceInfo.
        return "Device: \n" + getUidJson() + "\n" + getUserProvider().toString();
    }

    public String getUidJson() {
        return deviceProvider.getUidJson();
    }

    public String getChannelId() {
        return deviceProvider.getChannelId();
    }

    public void setAppStateCallback(AppStateCallback appStateCallback) {
        this.appStateCallback = appStateCallback;
    }

    public void removeObserver(Observer observer) {
        userProvider.deleteObserver(observer);
    }

    public ChainedMap<String, String> getUidDeviceMap(String uid) {
        return deviceProvider.getUidDeviceMap(uid);
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    /**
     * Shared by setPreInit(true) and setEnabled(false).
     */
    public final void preInit() {
        dllHelper.preInit();
    }
}
