/*
 * Resolves host names for OkHttp through the GSLB HttpDnsService, but only for hosts that
 * UriProvider lists. When that yields nothing, it falls back to the system resolver, and then
 * appends any hardcoded IPs from IPHostProvider. A lazily created singleton owns the service,
 * which initHttpDns builds with the current country; a login that changes the country rebuilds it.
 * Lookup counts per host are gathered in static maps until a monitor callback is registered.
 * Registering the callback drains those maps into it, and later lookups report straight to it.
 */
package com.yy.appbase.http.dns;

import android.os.SystemClock;

import androidx.annotation.Nullable;

import com.yy.appbase.envsetting.uriprovider.IPHostProvider;
import com.yy.appbase.envsetting.uriprovider.UriProvider;
import com.yy.base.dynamicswitch.DynamicSwitchFactory;
import com.yy.base.env.RuntimeContext;
import com.yy.base.guid.GuidFactory;
import com.yy.base.logger.MLog;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.base.utils.FP;
import com.yy.base.utils.SettingFlags;
import com.yy.base.utils.StringUtils;
import com.yy.base.utils.SystemUtils;
import com.yy.base.utils.network.NetworkUtils;
import com.yy.gslbsdk.DnsResultInfo;
import com.yy.gslbsdk.HttpDnsService;
import com.yy.hiidostatis.api.StatisContent;
import com.yy.yylite.commonbase.hiido.HiidoStatis;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Dns;

//网络调度使用
public class OkHttpDns implements Dns {
    public static final String AccountID = "YOUR_GSLB_ACCOUNT_ID";

    private HttpDnsService mHttpDnsService = null;
    private static final String Tag = "OkHttpDns";
    /**
     * Counts per host of lookups that produced addresses, or none (next map). They are kept only
     * when no callback is set. Both maps are guarded by sHostWithIp's monitor.
     */
    private static HashMap<String, Integer> sHostWithIp = new HashMap<>(1);
    private static HashMap<String, Integer> sHostNoIp = new HashMap<>(1);
    private static volatile IHttpDnsMonitorCallBack sDnsMonitorCallBack;
    /**
     * Country used by the last initHttpDns. onLoginSuccess compares against it to decide whether
     * to rebuild the service.
     */
    private static volatile String sCountry = "";

    public interface IHttpDnsMonitorCallBack {
        void onLookup(String hostname, int count);

        void onCache(Map<String, Integer> hostWithIp, Map<String, Integer> hostNoIp);
    }

    private static final class SingleHolder {
        /**
         * Class initialization of the holder creates the instance on the first getInstance call,
         * once and thread-safely.
         */
        private static final OkHttpDns INSTANCE = new OkHttpDns();
    }

    private OkHttpDns() {
        initHttpDns();
    }

    /**
     * An empty country falls back to "ID". Calling this again replaces mHttpDnsService with a
     * newly configured service. The pre-resolve list merges UriProvider hosts with the stored
     * PreHostManager list and is built on a background task, so the file read does not block the
     * caller.
     */
    private void initHttpDns() {
        long startTime = System.currentTimeMillis();
        String country = SystemUtils.getHagoCountry();
        if (StringUtils.isEmpty(country)) {
            country = "ID";
        }
        sCountry = country;
        mHttpDnsService = HttpDnsService.getService(RuntimeContext.sApplicationContext, AccountID, new GSLBDnsExecutor(),
                GuidFactory.getInstance().getGuid(), country);
        mHttpDnsService.setLogEnabled(RuntimeContext.sIsDebuggable);
        mHttpDnsService.setGslbEventMessager(str -> MLog.debug(Tag, "HttpDnsService " + str));
        // HTTPS mode is passed as 2 when the dynamic switch enables it, otherwise 0.
        mHttpDnsService.setHttpsEnable(DynamicSwitchFactory.getIDynamicSwitch().glsbUseHttps() ? 2 : 0);
        YYTaskExecutor.execute(() -> {
            ArrayList<String> hostList = new ArrayList<>(UriProvider.getNeedUseHostList());
            hostList.addAll(PreHostManager.getPreHostList());
            mHttpDnsService.setPreResolveHosts(hostList);
        });
        MLog.error("vanda", "dns init time = " + (System.currentTimeMillis() - startTime));
    }

    public void onLoginSuccess() {
        // The same "ID" fallback is applied before comparing, so an empty country at both init and
        // login compares equal and causes no rebuild.
        String country = SystemUtils.getHagoCountry();
        if (StringUtils.isEmpty(country)) {
            country = "ID";
        }
        if (!StringUtils.equal(country, sCountry)) {
            initHttpDns();
        }
    }

    public static OkHttpDns getInstance() {
        return SingleHolder.INSTANCE;
    }

    public void setPreResolveHosts(ArrayList<String> hostLists) {
        // Null or empty lists are ignored, so a failed JSON parse in PreHostManager never reaches
        // the service.
        if (hostLists == null || hostLists.size() == 0) {
            return;
        }

        mHttpDnsService.setPreResolveHosts(hostLists);
    }


    @Nullable
    public List<String> getIPListByHost(final String hostname) throws UnknownHostException {
        long start = SystemClock.uptimeMillis();

        DnsResultInfo res = mHttpDnsService.getIpsByHost(hostname);

        if (res == null || res.mIps == null){
            if (RuntimeContext.sIsDebuggable) {
                MLog.info(Tag, "getIPListByDns host: %s use duration: " + (SystemClock.uptimeMillis() - start),
                        hostname);
            }
            return null;
        }

        List<String> resIpList = new ArrayList<>(res.mIps.length);
        for (String ip : res.mIps) {
            if (!StringUtils.isEmpty(ip)) {
                resIpList.add(ip);
            }
        }

        // The error code is logged whenever the service returned an empty array, not only in debug
        // builds.
        if (res.mIps.length == 0){
            MLog.info(Tag, "getIPListByHost error." +
                    "hostname:" + hostname +
                    " mErrorCode:" + res.mErrorCode);
        }
        if (RuntimeContext.sIsDebuggable) {
            MLog.info(Tag, "hostname:" + hostname +
                    " mDataSource:" + res.mDataSource +
                    " mErrorCode:" + res.mErrorCode +
                    " res.IPList:" + resIpList);
            MLog.info(Tag, "getIPListByDns host: %s use duration: " + (SystemClock.uptimeMillis()  - start),
                    hostname);
        }
        return resIpList;
    }

    public DnsResultInfo getDnsResultByHost(String host) {
        return mHttpDnsService.getIpsByHost(host);
    }

    public boolean isWsUseSmartDns() {
        return SettingFlags.getBoolean("usesmartdns", true);
    }

    public boolean isNormalOkHttpUseSmartDns() {
        return SettingFlags.getBoolean("hghttpusesmartdns", true);
    }

    public boolean isGameDownloadUseSmartDns() {
        return SettingFlags.getBoolean("gdlusmartdns", true);
    }

    @Override
    public List<InetAddress> lookup(String hostname) {
        List<InetAddress> inetAddressList = null;
        // Hosts outside UriProvider's DNS list skip GSLB and go straight to the system resolver
        // below.
        boolean useOurDns = needUseDns(hostname);
        if (useOurDns) {
            try {
                // The volatile field is read once, so the whole lookup reports to the same
                // callback even if it is replaced meanwhile.
                IHttpDnsMonitorCallBack callBack = sDnsMonitorCallBack;
                List<String> ipList = getIPListByHost(hostname);
                inetAddressList = parseInetAddress(ipList);

                if (inetAddressList != null && inetAddressList.size() > 0) {
                    if (callBack != null) {
                        callBack.onLookup(hostname, inetAddressList.size());
                    } else if (!RuntimeContext.sIsAppStartFinishAfterTenSecond) {
                        synchronized (sHostWithIp) {
                            if (inetAddressList.size() > 0) {
                                Integer times = sHostWithIp.get(hostname);
                                sHostWithIp.put(hostname, times != null ? FP.orInt(times) + 1 : 1);
                            } else {
                                Integer times = sHostNoIp.get(hostname);
                                sHostNoIp.put(hostname, times != null ? FP.orInt(times) + 1 : 1);
                            }
                        }
                    }
                } else {
                    if (callBack != null) {
                        callBack.onLookup(hostname, 0);
                    } else if (!RuntimeContext.sIsAppStartFinishAfterTenSecond) {
                        // sHostNoIp is updated under sHostWithIp's monitor, the same lock
                        // setDnsMonitorCallBack holds while draining both maps.
                        synchronized (sHostWithIp) {
                            Integer times = sHostNoIp.get(hostname);
                            sHostNoIp.put(hostname, times != null ? FP.orInt(times) + 1 : 1);
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure in the GSLB path leaves inetAddressList null, which sends the lookup
                // to the system resolver.
                MLog.error(Tag, e);
            }
        }
        if (inetAddressList == null || inetAddressList.isEmpty()) {
            MLog.error(Tag, "start System lookup dns, our Dns used:%d, hostName:%s!", useOurDns ? 1 : 0, hostname);
            try {
                // If the system resolver fails, the list stays null; the hardcoded IPs below may
                // still fill it.
                inetAddressList = Dns.SYSTEM.lookup(hostname);
            } catch (UnknownHostException unfe) {
                MLog.error(Tag, "System lookup dns error", unfe);
            }
        }
        try{
            // Default IPs are appended after whatever the earlier steps found, skipping
            // duplicates. The earlier list is copied first, so adding never modifies the list
            // returned by the previous step.
            List<InetAddress> defaultAddrList = parseInetAddress(IPHostProvider.getDefaultIpByHost(hostname));

            if (defaultAddrList != null && !defaultAddrList.isEmpty()){
                if (inetAddressList == null){
                    inetAddressList = new ArrayList<>();
                }else{
                    inetAddressList = new ArrayList<>(inetAddressList);
                }

                for (InetAddress addr : defaultAddrList){
                    if (!inetAddressList.contains(addr)){
                        inetAddressList.add(addr);
                    }
                }

                // When hardcoded IPs were used, a report is sent on a background task, but only if
                // the collecttemporarydata flag is on and the network is available.
                YYTaskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (!SettingFlags.getBoolean("collecttemporarydata", false)) {
                            return;
                        }
                        if (NetworkUtils.isNetworkAvailable(RuntimeContext.sApplicationContext)) {
                            StatisContent statContent = new StatisContent();
                            statContent.put("act", "hagoperf");
                            statContent.put("sfield", hostname);
                            statContent.put("sfieldtwo", GuidFactory.getInstance().getGuid());
                            statContent.put("perftype", "dnshard");
                            HiidoStatis.reportContent(statContent);
                        }
                    }
                });
            }
        }catch (Exception e){
            MLog.error(Tag, "hardcode ip " + hostname, e);
        }

        // Callers never get null; when no step found anything, they get an empty list.
        return inetAddressList == null ? Collections.emptyList() : inetAddressList;
    }

    /**
     * A null input gives null, and empty or unparsable entries are skipped, with parse failures
     * logged. InetAddress.getByName parses a literal IP without a network lookup.
     */
    @Nullable
    public List<InetAddress> parseInetAddress(@Nullable List<String> ipList){
        if (ipList == null){
            return null;
        }
        ArrayList<InetAddress> inetAddressesList = new ArrayList<>(ipList.size());
        InetAddress inetAddress;
        for (String ip : ipList) {
            if (StringUtils.isEmpty(ip)) {
                continue;
            }
            try {
                inetAddress = InetAddress.getByName(ip);
                inetAddressesList.add(inetAddress);
            } catch (UnknownHostException unfe) {
                MLog.error(Tag, "getByName(" + ip + ") error", unfe);
            }
        }
        return inetAddressesList;
    }

    private boolean needUseDns(String hostname) {
        // Empty names never use GSLB. Otherwise the decision rests entirely on
        // UriProvider.inUseDnsHostList.
        if (StringUtils.isEmpty(hostname)) {
            return false;
        }

        return UriProvider.inUseDnsHostList(hostname);
    }

    public void setBackgroundModel(boolean isBackgroundModel) {
        // The null check covers calls made before the service exists.
        if (mHttpDnsService != null) {
            mHttpDnsService.setBackgroundModel(isBackgroundModel);
        }
    }

    public static void setDnsMonitorCallBack(final IHttpDnsMonitorCallBack callBack) {
        // The callback is stored immediately. The cached counts are handed over on a background
        // task as copies, and the maps are then cleared even when the callback is null.
        sDnsMonitorCallBack = callBack;
        YYTaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (sHostWithIp) {
                    if (callBack != null) {
                        callBack.onCache(new HashMap<>(sHostWithIp), new HashMap<>(sHostNoIp));
                    }
                    sHostNoIp.clear();
                    sHostWithIp.clear();
                }
            }
        });
    }
}
