/*
 * Holds one A/B experiment: its id, a set of candidate tests, the current test and a type that is
 * either given or taken from the candidates. The factory methods check their input, build the
 * config and register it with ABDefine. The current test is published through the KVO field
 * "test", so any write made with setTestAndSave reaches observers such as
 * ABTestConfigStorage.onUpdateTest, which persist it. Readers choose between getTest, which
 * reports a layer event, and getTestWithoutReport, which does not.
 */
package com.yy.appbase.abtest;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yy.appbase.abtest.newab.NAB;
import com.yy.base.env.RuntimeContext;
import com.yy.base.event.kvo.KvoFieldAnnotation;
import com.yy.base.event.kvo.KvoSource;
import com.yy.base.logger.MLog;
import com.yy.base.utils.FP;
import com.yy.base.utils.SettingFlags;
import com.yy.base.utils.StringUtils;
import com.yy.base.utils.SystemUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * AB测试总配置
 *
 * @param <T> 支持 {@link OAB}、{@link RandomAB}
 */
public class ABConfig<T extends IAB> extends KvoSource {
    private static final String TAG = "ABConfig";

    /**
     * Key for this experiment; equals, hashCode and the debug SettingFlags override all use it.
     */
    private String abTestId;
    /**
     * A HashSet, so candidates equal by IAB.equals collapse into one and iteration order is not
     * insertion order.
     */
    private final Set<T> testList;

    public static final String kvo_test 	= "test";
    /**
     * 更新test需要调用{@link #setTestAndSave(IAB)}
     */
	@KvoFieldAnnotation(name = kvo_test)
    private T test;
    /**
     * 已废弃，不推荐使用
     */
    @Deprecated
    private T defaultTest;
    /**
     * Stays NONE until a factory sets it or checkType finds a candidate.
     */
    private ABType abType;

    private ABConfig() {
        this.abTestId = "";
        this.testList = new HashSet<>();
        this.abType = ABType.NONE;
    }

    /**
     * Calls the public overload with a null default, which then passes a null type so the type is
     * taken from the candidates.
     */
    public static ABConfig<IAB> obtain(@NonNull String abTestId, IAB ... testList) {
        return obtainWithDefault(abTestId, null, testList);
    }

    /**
     * 新AB test 获取
     *
     * @return new AB config
     */
    public static ABConfig<IAB> obtainNew(@NonNull String abTestId) {
        // Builds a config of type NEW with no default and no candidates, so checkType is not run.
        return obtainWithDefault(abTestId, ABType.NEW, null);
    }

    /**
     * 已废弃，不推荐使用
     */
    @Deprecated
    public static ABConfig<IAB> obtainWithDefault(@NonNull String abTestId, @Nullable IAB defaultTest, IAB ... testList) {
        return obtainWithDefault(abTestId, null, defaultTest, testList);
    }

    /**
     * 已废弃，不推荐使用
     */
    @Deprecated
    private static ABConfig<IAB> obtainWithDefault(@NonNull String abTestId, ABType type, @Nullable IAB defaultTest, IAB ... testList) {
        // An empty id fails before anything is registered.
        if (TextUtils.isEmpty(abTestId)) {
            throw new IllegalArgumentException("abTestId can not be empty!");
        }

        // A RandomAB default is later resolved by randomTest, which needs at least one candidate.
        if (defaultTest instanceof RandomAB && FP.empty(testList)) {
            throw new IllegalArgumentException("testList can not be empty, while defaultTest is RandomAB!");
        }

        ABConfig<IAB> config = new ABConfig<>();
        config.abTestId = abTestId;
        if (!FP.empty(testList)) {
            config.testList.addAll(Arrays.asList(testList));
        }
        config.defaultTest = defaultTest;
        // An explicit type other than NONE wins; otherwise the type comes from the candidates, and
        // a mix of kinds throws out of this method before registration.
        if (type != null && type != ABType.NONE) {
            config.abType = type;
        } else {
            checkType(config);
        }

        // A rejection from the registry is only logged, and the config is still returned to the
        // caller.
        try {
            ABDefine.addAbConfig(config);
        } catch (IllegalArgumentException e) {
            MLog.error(TAG, e);
        }
        return config;
    }

    private static void checkType(ABConfig<IAB> config) {
        // On a freshly built config test is still null here, so only testList decides the type.
        if (config.test != null) {
            config.abType = config.test instanceof NAB ? ABType.NEW : ABType.OLD;
        }
        ABType type;
        // The first candidate fixes the type and every later one must match it; for example {NAB,
        // OAB} gives NEW and then throws on the OAB. An empty list leaves the type NONE.
        for (IAB ab : config.testList) {
            type = ab instanceof NAB ? ABType.NEW : ABType.OLD;
            if (config.abType == ABType.NONE) {
                config.abType = ab instanceof NAB ? ABType.NEW : ABType.OLD;
            } else if (config.abType != type) {
                throw new IllegalArgumentException("testList must be the same type of " + config.abType);
            }
        }
    }

    public void setTestAndSave(T test) {
        // Going through setValue instead of assigning the field routes the change over the KVO key
        // that the storage observes.
        setValue(kvo_test, test);
    }

    /**
     * 设置本地测试
     *
     * @param test test
     */
    public void setLocalTest(T test) {
        // 非调试模式不生效
        if (!RuntimeContext.sIsDebuggable) {
            return;
        }
        if (test == null) {
            // Removing the key ends the LOCAL override read by getAbType, but the current test is
            // left as it is.
            SettingFlags.removeKey(abTestId);
        } else {
            // Marks the id as LOCAL so that getAbType reports LOCAL while debuggable.
            SettingFlags.setIntValue(abTestId, ABType.LOCAL.value());
            setTestAndSave(test);
        }
    }

    /**
     * 给abtest赋值
     * @param value 测试值
     */
    void setTest(T value) {
        if (value == null) {
            throw new IllegalArgumentException("value of abtest can not be empty!");
        }
        // A candidate with the same AB value lends its Hiido value when the incoming one has none.
        for (T ab : testList) {
            if (!ab.getABValue().equals(value.getABValue())) {
                continue;
            }
            if (TextUtils.isEmpty(value.getHiidoValue())) {
                value.setHiidoValue(ab.getHiidoValue());
            }
            setTestAndSave(value);
            break;
        }
        if (test == null) {
            setTestAndSave(value);
        }
        // When value is already the current test it is saved directly through the storage;
        // otherwise it goes through the KVO path.
        if (value.equals(test)) {
            ABTestConfigStorage.getInstance().saveTest(this);
        } else {
            setTestAndSave(value);
        }
    }

    void initTest(T ab) {
        // Only fills an empty or invalid slot, and it assigns the field directly, so no KVO change
        // is sent.
        if (!isTestValid() && ab != null) {
            test = ab;
        }
    }

    public boolean isTestValid() {
        return test != null && test.isValid();
    }

    /**
     * 随机一个测试 {@link RandomAB}
     * @return test
     */
    public T randomTest() {
        int size = testList.size();
        // Math.random() is below 1, so the index lies in 0..size-1; with 3 candidates and 0.7 it
        // gives (int)2.1 = 2, the third element met in iteration.
        int random = (int) (Math.random() * size);
        int i = 0;
        T abTest = null;
        for (T ab : testList) {
            if (i == random) {
                setTestAndSave(ab);
                return ab;
            }
            abTest = ab;
            i++;
        }
        // Reached only when testList is empty, and then it returns null without saving anything.
        return abTest;
    }

    /**
     * 获取当前的测试 {@link IAB}
     * 注意：上报数据
     *
     * @return test
     */
    @Nullable
    public T getTest() {
        if (SystemUtils.isShowEnvSetting()) {
            MLog.info(TAG, "abTestId:%s, value:%s", abTestId, test != null ? test.toString() : "");
        }
        report();
        return test;
    }

    /**
     * 获取当前测试 {@link IAB}
     * 注意：不会上报数据
     *
     * @return test
     */
    @Nullable
    public T getTestWithoutReport() {
        if (RuntimeContext.sIsDebuggable) {
            MLog.debug(TAG, "abTestId:%s, value:%s", abTestId, test != null ? test.toString() : "");
        }
        return test;
    }

    public boolean matchA(boolean report){
        return match(report,NAB.A);
    }
    public boolean matchB(boolean report){
        return match(report,NAB.B);
    }
    public boolean matchC(boolean report){
        return match(report,NAB.C);
    }
    public boolean matchD(boolean report){
        return match(report,NAB.D);
    }
    public boolean matchE(boolean report){
        return match(report,NAB.E);
    }

    private boolean match(boolean report,IAB abTest){
        T test = null;
        if (report) {
            test = getTest();
        } else {
            test = getTestWithoutReport();
        }
        // Compares the given constant with the current test; a null current test never matches.
        return abTest!=null && abTest.equals(test);
    }

    private void report() {
        // 只有有测试时 才上报
        if (test != null) {
            // Skipped when no test is set, so an empty experiment sends nothing.
            ABTestManager.getInstance().reportLayerEvent(abTestId);
        }
    }

    /**
     * 获取当前的测试或默认测试 {@link IAB}
     * 如果过获取不到 则使用默认测试
     *
     * 注意：上报数据
     * @return test
     */
    @Deprecated
    @NonNull
    public synchronized T getTestOrDefault() {
        // 当前没有测试结果，尝试随机一个结果
        if (!isTestValid()) {
            // A non-random default is returned without being stored, so later calls come back here
            // until a real test is set.
            T ab = defaultTest;
            if (defaultTest != null) {
                if (defaultTest instanceof RandomAB) {
                    ab = randomTest();
                }
                MLog.info(TAG, "getTestOrDefault set default test: %s", ab);
            } else {
                String msg = StringUtils.formatWitUSLocal("abTestId: %s, defaultTest is null, you need to init by #obtainWithDefault() with defaultTest", abTestId);
                if (RuntimeContext.sIsDebuggable) {
                    // Debug builds fail fast; release builds fall back to a random candidate,
                    // which is null when there are none.
                    throw new IllegalArgumentException(msg);
                } else {
                    ab = randomTest();
                    MLog.error(TAG, "random test: %s, msg: %s", ab, msg);
                }
            }
            // This path returns without calling report.
            return ab;
        }
        return getTest();
    }

    public String getAbTestId() {
        return abTestId;
    }

    public String getHiidoValue() {
        if (!isTestValid()) {
            // Returns an empty string both for no test and for an invalid one.
            return "";
        }
        return test.getHiidoValue();
    }

    public String getValue(String name) {
        // Checks only for null, so an invalid test still answers.
        return test == null ? "" : test.getValue(name);
    }

    public ABType getAbType() {
        if (RuntimeContext.sIsDebuggable) {
            // In debug builds a flag stored under this id, as written by setLocalTest, overrides
            // the stored type.
            if (SettingFlags.containKey(abTestId)) {
                int type = SettingFlags.getIntValue(abTestId);
                return ABType.of(type);
            }
        }
        return abType;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof ABConfig) {
            return abTestId.equals(((ABConfig) o).abTestId);
        }
        // Objects that are not ABConfig fall back to the superclass equality.
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return abTestId.hashCode();
    }

    @Override
    public String toString() {
        return "ABConfig{" +
                "abTestId='" + abTestId + '\'' +
                ", test=" + test +
                '}';
    }
}
