package com.yy.hiyo.proto;

import com.yy.appbase.account.AccountUtil;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.hiyo.proto.callback.IProtoCallback;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import common.Header;
import ikxd.msg.BanInfoRes;
import ikxd.msg.IM;
import net.ihago.abtest.srv.info.GetGroupInfoByUIDReq;
import net.ihago.abtest.srv.info.GetGroupInfoByUIDResp;
import net.ihago.abtest.srv.info.GroupInfo;

/**
 * Stand-in for the app's proto channel to its server (outside code; the server can't be had): an
 * in-process server that answers from the request. An AB layer request gets a group "1".."4"
 * derived from the uid and layer (one without a layer fails: code 404, no group); a ban-info
 * request gets the state of the uid in the ban table.
 * Answers reach the callback on the main thread.
 */
public class ProtoManager {
    private static final ProtoManager sInstance = new ProtoManager();

    private static final int CODE_NO_LAYER = 404;

    private final Set<Long> mBanned = ConcurrentHashMap.newKeySet();

    public static ProtoManager getInstance() {
        return sInstance;
    }

    public static boolean isSuccessCode(long code) {
        return code == 0;
    }

    public Header getHeader(String sname) {
        return new Header(sname, AccountUtil.getUid(), 0);
    }

    /** The server's ban table (not banned unless set). */
    public void setBanned(long uid, boolean banned) {
        if (banned) {
            mBanned.add(uid);
        } else {
            mBanned.remove(uid);
        }
    }

    @SuppressWarnings("unchecked")
    public <REQ, RES> void sendHttp(REQ req, IProtoCallback<RES> callback) {
        if (!(req instanceof GetGroupInfoByUIDReq)) {
            throw new IllegalArgumentException("no answer for " + req);
        }
        GetGroupInfoByUIDReq groupReq = (GetGroupInfoByUIDReq) req;
        if (groupReq.layerid == null || groupReq.layerid.isEmpty()) {
            answer((RES) new GetGroupInfoByUIDResp(null), CODE_NO_LAYER, "no layer", callback);
            return;
        }
        long uid = groupReq.user != null && groupReq.user.uid != null ? groupReq.user.uid : 0;
        int group = Math.floorMod((uid + "/" + groupReq.layerid).hashCode(), 4) + 1;
        GroupInfo info = new GroupInfo(String.valueOf(group), groupReq.layerid, groupReq.layerid);
        answer((RES) new GetGroupInfoByUIDResp(info), 0, "", callback);
    }

    public void send(IM msg, IProtoCallback<IM> callback) {
        if (msg.ban_info_req == null) {
            throw new IllegalArgumentException("no answer for IM " + msg.uri);
        }
        Header header = msg.header;
        long uid = header != null ? header.uid : 0;
        IM res = new IM.Builder()
                .header(new Header(header != null ? header.sname : null, uid, 0))
                .uri(msg.uri)
                .ban_info_res(new BanInfoRes(mBanned.contains(uid) ? 1 : 0))
                .build();
        answer(res, 0, "", callback);
    }

    private <RES> void answer(RES res, long code, String msgTip, IProtoCallback<RES> callback) {
        YYTaskExecutor.postToMainThread(() -> {
            callback.onResponse(res);
            callback.onResponse(res, code, msgTip);
        });
    }
}
