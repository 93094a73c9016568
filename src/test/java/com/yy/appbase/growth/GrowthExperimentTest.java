/*
 * Tests the growth experiment framework: how AbsExperimentCreator lazily creates and caches its
 * experiment, how UnifyConfig updates reach creators, and how GrowthExperimentController routes
 * notifications and messages. It also covers window, page and tab changes reaching a registered
 * experiment. Experiment records every callback as a string, so tests can compare order and
 * content. Creator exposes each rule as a switch and counts its calls. Home is a fake home service
 * whose LiveData and tab data drive page and tab changes.
 */
package com.yy.appbase.growth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Message;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.yy.appbase.abtest.ABConfig;
import com.yy.appbase.abtest.IAB;
import com.yy.appbase.abtest.newab.NAB;
import com.yy.appbase.service.ServiceManagerProxy;
import com.yy.appbase.service.home.IHomeService;
import com.yy.appbase.service.home.IMainPageState;
import com.yy.appbase.service.home.PageType;
import com.yy.appbase.service.home.PlayTabData;
import com.yy.appbase.service.home.PlayTabType;
import com.yy.appbase.unifyconfig.BssCode;
import com.yy.appbase.unifyconfig.UnifyConfig;
import com.yy.appbase.unifyconfig.config.AConfigData;
import com.yy.appbase.unifyconfig.config.GrowthBusinessConfig;
import com.yy.base.env.RuntimeContext;
import com.yy.framework.core.Environment;
import com.yy.framework.core.MsgDispatcher;
import com.yy.framework.core.Notification;
import com.yy.framework.core.NotificationCenter;
import com.yy.framework.core.ui.AbstractWindowManager;
import com.yy.framework.core.ui.DefaultWindow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import kotlin.Pair;

@RunWith(RobolectricTestRunner.class)
public class GrowthExperimentTest {

    /**
     * Records each callback as a short string in events, and answers sync messages with a string
     * built from the message id.
     */
    static class Experiment extends AbsExperiment {
        final List<String> events = new ArrayList<>();

        @Override
        public Object onMessageSync(Message msg) {
            return "sync " + msg.what;
        }

        @Override
        public void onMessage(Message msg) {
            events.add("msg " + msg.what);
        }

        @Override
        public void onNotify(Notification notification) {
            events.add("notify " + notification.id);
        }

        @Override
        protected void onWindowPageChanged(String lastWindow, String newWindow, PageType lastPage, PageType newPage) {
            events.add("window " + lastWindow + ">" + newWindow + " " + lastPage + ">" + newPage);
        }

        @Override
        protected void onPlayTabChanged(String lastWindow, String newWindow, PlayTabType lastTab, PlayTabType newTab) {
            events.add("tab " + lastTab + ">" + newTab);
        }

        /**
         * register and unregister expose the protected window-change hooks to the tests.
         */
        void register() {
            registerWindowChange();
        }

        void unregister() {
            unregisterWindowChange();
        }
    }

    static class Creator extends AbsExperimentCreator {
        /**
         * Each field drives one rule of getExperiment: support for isAppSupport, pre for
         * precondition, ab for targetABGroup. preCalls and created count how often the
         * precondition and the factory ran.
         */
        boolean support = true;
        boolean pre = true;
        int preCalls;
        int created;
        Pair<ABConfig<?>, String[]> ab;
        List<Integer> notifications;
        List<Integer> messages;
        /**
         * Both config callbacks land in this one list, so their order across codes can be checked.
         */
        final List<AConfigData> updates = new ArrayList<>();

        @Override
        protected AbsExperiment createExperiment() {
            created++;
            return new Experiment();
        }

        @Override
        protected boolean precondition() {
            preCalls++;
            return pre;
        }

        @Override
        protected Pair<ABConfig<?>, String[]> targetABGroup() {
            return ab;
        }

        @Override
        protected boolean isAppSupport() {
            return support;
        }

        @Override
        protected List<Integer> subscribeNotification() {
            return notifications;
        }

        @Override
        protected List<Integer> subscribeMessage() {
            return messages;
        }

        @Override
        public void onConfigUpdate(GrowthBusinessConfig config) {
            updates.add(config);
        }

        @Override
        public void onOtherConfigUpdate(AConfigData config) {
            updates.add(config);
        }
    }

    static class Home implements IHomeService {
        final MutableLiveData<IMainPageState> state = new MutableLiveData<>();
        final PlayTabData play = new PlayTabData();

        @Override
        public PageType getCurrentPageType() {
            // The page type is always PLAY; only the LiveData below reports other pages.
            return PageType.PLAY;
        }

        @Override
        public LiveData<IMainPageState> currentPageState() {
            return state;
        }

        @Override
        public PlayTabData getPlayData() {
            return play;
        }
    }

    /**
     * This same manager goes into the controller's environment, so windows shown on it reach the
     * experiments.
     */
    private final AbstractWindowManager windowManager = new AbstractWindowManager();
    private GrowthExperimentController controller;

    @Before
    public void setUp() throws Exception {
        RuntimeContext.sApplicationContext = RuntimeEnvironment.getApplication();
        controller = new GrowthExperimentController(new Environment(RuntimeEnvironment.getApplication(), windowManager));
        // These static maps of UnifyConfig hold configs and listeners from earlier tests. Clearing
        // them makes each test start with no config delivered.
        for (String name : new String[]{"mConfigs", "mPayloads", "mListeners"}) {
            Field f = UnifyConfig.class.getDeclaredField(name);
            f.setAccessible(true);
            ((Map<?, ?>) f.get(null)).clear();
        }
    }

    @Test
    public void experimentIsCreatedByTheRulesOnceUntilRecycled() {
        ABConfig<IAB> config = ABConfig.obtain("i4_growth_ab", NAB.A, NAB.B);
        config.setTestAndSave(NAB.B);
        Creator creator = new Creator();
        creator.support = false;
        creator.ab = new Pair<>(config, new String[]{"B"});
        // An unsupported app gets no experiment, and the precondition is never asked.
        assertNull(creator.getExperiment());
        assertEquals(0, creator.preCalls);

        // The AB group is checked before the precondition.
        Creator other = new Creator();
        other.ab = new Pair<>(config, new String[]{"A", "C"});
        // The saved group B is not among the targets A and C, so no experiment is made.
        assertNull(other.getExperiment());
        assertEquals(0, other.preCalls);

        creator.support = true;
        creator.pre = false;
        assertNull(creator.getExperiment());
        assertNull(creator.getExperiment());
        // A false precondition is asked again on every call, and nothing is cached.
        assertEquals(2, creator.preCalls);
        creator.pre = true;
        AbsExperiment experiment = creator.getExperiment();
        assertNotNull(experiment);
        assertSame(experiment, creator.getExperiment());
        // Once every rule passes, the experiment is made once and then returned from cache.
        assertEquals(1, creator.created);
        // The experiment is bound to the target config and answers the match calls from its test
        // B.
        assertSame(config, experiment.getBindABConfig());
        assertTrue(experiment.matchB());
        assertFalse(experiment.matchA() || experiment.matchC() || experiment.matchD() || experiment.matchE());

        experiment.recycle();
        // After recycle, the next call builds a new experiment.
        assertNotSame(experiment, creator.getExperiment());
        assertEquals(2, creator.created);

        // No test reads as "", which matches only a target that lists it.
        Creator noTest = new Creator();
        noTest.ab = new Pair<>(ABConfig.obtain("i4_growth_ab_none", NAB.A), new String[]{"A"});
        assertNull(noTest.getExperiment());
        Creator empty = new Creator();
        empty.ab = new Pair<>(ABConfig.obtain("i4_growth_ab_empty", NAB.A), new String[]{""});
        assertNotNull(empty.getExperiment());
    }

    @Test
    public void configsReachTheGrowthOnceEach() {
        Creator creator = new Creator();
        // Before any update there is no config; the default carries a dismiss delay of 20.
        assertNull(creator.getConfig());
        assertEquals(20, creator.getConfigOrDefault().getData().getNewUserPath().getDismissDelay());

        // The update reaches onConfigUpdate once, and getConfigOrDefault then returns that same
        // delivered object.
        UnifyConfig.INSTANCE.updateConfig(BssCode.GROWTH_BUSINESS, "{\"new_user_path\":{\"dismissDelay\":7}}");
        assertEquals(1, creator.updates.size());
        GrowthBusinessConfig config = (GrowthBusinessConfig) creator.updates.get(0);
        assertEquals(7, config.getData().getNewUserPath().getDismissDelay());
        assertSame(config, creator.getConfigOrDefault());

        // Equal data once; changed data again.
        UnifyConfig.INSTANCE.updateConfig(BssCode.GROWTH_BUSINESS, "{\"new_user_path\":{\"dismissDelay\":7}}");
        assertEquals(1, creator.updates.size());
        UnifyConfig.INSTANCE.updateConfig(BssCode.GROWTH_BUSINESS, "{\"new_user_path\":{\"dismissDelay\":9}}");
        assertEquals(2, creator.updates.size());
        assertEquals(9, creator.getConfig().getData().getNewUserPath().getDismissDelay());

        // A growth that read the config is not told of it again.
        Creator reader = new Creator();
        assertNotNull(reader.getConfig());
        UnifyConfig.INSTANCE.updateConfig(BssCode.GROWTH_BUSINESS, "{\"new_user_path\":{\"dismissDelay\":9}}");
        assertTrue(reader.updates.isEmpty());

        // Other codes go to onOtherConfigUpdate.
        assertNull(creator.getConfig(BssCode.CHANNEL_DELETE_SHOW));
        UnifyConfig.INSTANCE.updateConfig(BssCode.CHANNEL_DELETE_SHOW, "{}");
        assertEquals(3, creator.updates.size());
        assertEquals(BssCode.CHANNEL_DELETE_SHOW, creator.updates.get(2).getBssCode());
    }

    @Test
    public void controllerHandsNotificationsAndMessagesToTheExperiment() {
        Creator creator = new Creator();
        // Both creators subscribe to notification 940101. Message 940102 belongs to the supported
        // creator and 940103 to the unsupported one.
        creator.notifications = Arrays.asList(940101);
        creator.messages = Arrays.asList(940102);
        Creator unsupported = new Creator();
        unsupported.support = false;
        unsupported.notifications = Arrays.asList(940101);
        unsupported.messages = Arrays.asList(940103);
        controller.addCreator(creator);
        controller.addCreator(unsupported);

        // The subscribed notification makes the controller create the experiment, so it exists
        // when getExperiment is called.
        NotificationCenter.getGlobalInstance().notify(Notification.obtain(940101));
        Experiment experiment = (Experiment) creator.getExperiment();
        assertNotNull(experiment);
        assertSame(controller, experiment.getController());
        assertSame(windowManager, experiment.getWindowManager());
        // The experiment reaches the controller, window manager and dialog link manager through
        // its creator's controller.
        assertNotNull(experiment.getDialogLinkManager());
        // The environment holds the application, which is no Activity.
        assertNull(experiment.getActivity());
        // The unsupported creator still gets no experiment, even though it subscribed to the same
        // notification.
        assertNull(unsupported.getExperiment());

        assertTrue(MsgDispatcher.getInstance().sendMessage(Message.obtain(null, 940102)));
        // The notification and the async message both reached the experiment, in the order they
        // were sent.
        assertEquals(Arrays.asList("notify 940101", "msg 940102"), experiment.events);
        assertEquals("sync 940102", MsgDispatcher.getInstance().sendMessageSync(Message.obtain(null, 940102)));
        // No experiment exists to answer 940103, so the sync send returns null.
        assertNull(MsgDispatcher.getInstance().sendMessageSync(Message.obtain(null, 940103)));
        // Every delivery went to the one experiment made by the notification.
        assertEquals(1, creator.created);
    }

    @Test
    public void windowPageAndTabChangesReachTheRegisteredExperiment() {
        Home home = new Home();
        // The experiment reads page and tab state from the home service, so the fake must be
        // registered first.
        ServiceManagerProxy.getServiceManager().registerService(IHomeService.class, home);
        windowManager.showWindow(new DefaultWindow("HomePageNew"));
        Creator creator = new Creator();
        creator.notifications = Arrays.asList(940201);
        controller.addCreator(creator);
        // Creating the experiment through a notification gives it the controller's window manager;
        // its events are then cleared.
        NotificationCenter.getGlobalInstance().notify(Notification.obtain(940201));
        Experiment experiment = (Experiment) creator.getExperiment();
        experiment.events.clear();

        experiment.register();
        windowManager.showWindow(new DefaultWindow("HomePageNew#Chat"));
        // The first CHAT state reports a page change within the same window. The second, equal
        // state adds no event, as the three-entry list shows.
        home.state.setValue(() -> PageType.CHAT);
        home.state.setValue(() -> PageType.CHAT);
        // No tab had been set, so the tab change is reported from null to GAME.
        home.play.setTab(PlayTabType.GAME);
        assertEquals(Arrays.asList("window HomePageNew>HomePageNew#Chat PLAY>PLAY",
                "window HomePageNew#Chat>HomePageNew#Chat PLAY>CHAT",
                "tab null>GAME"), experiment.events);

        // After unregistering, window, page and tab changes add no events.
        experiment.unregister();
        windowManager.showWindow(new DefaultWindow("Other"));
        home.state.setValue(() -> PageType.MINE);
        home.play.setTab(PlayTabType.LIVE);
        assertEquals(3, experiment.events.size());
    }
}
