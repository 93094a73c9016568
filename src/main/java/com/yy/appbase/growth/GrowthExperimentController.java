/*
 * Routes global notifications and dispatcher messages to growth experiments. addCreator records
 * each creator under every notification id and message id it subscribes to, and registers this
 * controller once per new id. Incoming notify, handleMessage and handleMessageSync calls take a
 * snapshot of that id's creators and pass the event to each creator's experiment. Before each
 * delivery, the experiment is given this controller, so it can reach the environment and the
 * shared DialogLinkManager.
 */
package com.yy.appbase.growth;

import android.os.Message;

import com.yy.base.logger.MLog;
import com.yy.framework.core.Environment;
import com.yy.framework.core.IMsgHandler;
import com.yy.framework.core.INotify;
import com.yy.framework.core.MsgDispatcher;
import com.yy.framework.core.Notification;
import com.yy.framework.core.NotificationCenter;
import com.yy.framework.core.ui.dialog.frame.DialogLinkManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Controller of the growth experiments: keeps the creators, listens to the notifications and
 * messages each creator subscribes to, and hands them to that creator's experiment (created on
 * demand).
 */
public class GrowthExperimentController implements INotify, IMsgHandler {
    private static final String TAG = "GrowthExperimentController";

    private final Environment mEnvironment;
    private final DialogLinkManager mDialogLinkManager;
    /**
     * These map each notification id or message id to its creators in the order they were added;
     * the lists are guarded by this object's lock.
     */
    private final Map<Integer, List<AbsExperimentCreator>> mNotifyCreators = new HashMap<>();
    private final Map<Integer, List<AbsExperimentCreator>> mMsgCreators = new HashMap<>();

    public GrowthExperimentController(Environment environment) {
        mEnvironment = environment;
        // The DialogLinkManager is built on the environment's context and shared by all
        // experiments through getDialogLinkManager().
        mDialogLinkManager = new DialogLinkManager(environment.getContext());
    }

    public Environment getEnvironment() {
        return mEnvironment;
    }

    public DialogLinkManager getDialogLinkManager() {
        return mDialogLinkManager;
    }

    /**
     * This is synchronized with creatorsOf, so the maps never change while a snapshot is taken. A
     * creator returning null from either subscribe method is simply not listed for that kind.
     */
    public synchronized void addCreator(AbsExperimentCreator creator) {
        List<Integer> notifications = creator.subscribeNotification();
        if (notifications != null) {
            for (int id : notifications) {
                // The controller registers with NotificationCenter only when the id is seen for
                // the first time, so each id is registered once however many creators share it.
                if (subscribe(mNotifyCreators, id, creator)) {
                    NotificationCenter.getGlobalInstance().registerObserver(id, this);
                }
            }
        }
        List<Integer> messages = creator.subscribeMessage();
        if (messages != null) {
            for (int what : messages) {
                if (subscribe(mMsgCreators, what, creator)) {
                    MsgDispatcher.getInstance().registerHandler(what, this);
                }
            }
        }
    }

    /** Returns true when the id is new, so it still has to be registered. */
    private static boolean subscribe(Map<Integer, List<AbsExperimentCreator>> map, int id,
                                     AbsExperimentCreator creator) {
        List<AbsExperimentCreator> list = map.get(id);
        boolean isNew = list == null;
        if (isNew) {
            list = new ArrayList<>();
            map.put(id, list);
        }
        // Adding the same creator twice for one id keeps a single entry, so it gets each event
        // once.
        if (!list.contains(creator)) {
            list.add(creator);
        }
        return isNew;
    }

    /**
     * The copy is returned, so the delivery loops run outside the lock and a concurrent addCreator
     * cannot disturb them. An unknown id yields an empty list.
     */
    private synchronized List<AbsExperimentCreator> creatorsOf(Map<Integer, List<AbsExperimentCreator>> map, int id) {
        List<AbsExperimentCreator> list = map.get(id);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    /**
     * The controller is set again on every delivery, so an experiment that a creator has just made
     * still gets its controller before its first event.
     */
    private AbsExperiment experimentOf(AbsExperimentCreator creator) {
        AbsExperiment experiment = creator.getExperiment();
        if (experiment != null) {
            experiment.setController(this);
        }
        return experiment;
    }

    @Override
    public void notify(Notification notification) {
        for (AbsExperimentCreator creator : creatorsOf(mNotifyCreators, notification.id)) {
            AbsExperiment experiment = experimentOf(creator);
            // Creators whose getExperiment() returns null are skipped.
            if (experiment != null) {
                experiment.onNotify(notification);
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        for (AbsExperimentCreator creator : creatorsOf(mMsgCreators, msg.what)) {
            AbsExperiment experiment = experimentOf(creator);
            if (experiment != null) {
                experiment.onMessage(msg);
            }
        }
    }

    /** The first non-null answer of the subscribed experiments. */
    @Override
    public Object handleMessageSync(Message msg) {
        // Creators are asked in the order they were added, and the first non-null answer wins; the
        // experiments after it are not called.
        for (AbsExperimentCreator creator : creatorsOf(mMsgCreators, msg.what)) {
            AbsExperiment experiment = experimentOf(creator);
            Object result = experiment == null ? null : experiment.onMessageSync(msg);
            if (result != null) {
                return result;
            }
        }
        // If no experiment answered, this is logged at debug level and null is returned.
        MLog.debug(TAG, "no answer for message %d", msg.what);
        return null;
    }
}
