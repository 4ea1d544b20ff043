/*
 * Page of medical records returned by the record download request, holding the response's size,
 * offset and total next to the records. As an ObjectRequest it also stores the page: save and add
 * both look up the UrlCache for the config's save URL and params, then insert the result's records
 * into the record cache. save passes the flag true and add passes false.
 */
package com.elverix.doctor.archive.record;

import android.content.Context;

import com.elverix.doctor.db.base.BaseDBServer;
import com.elverix.doctor.db.cache.UrlCache;
import com.elverix.doctor.db.recd.MdcCacheServer;
import com.elverix.doctor.db.recd.MdcRecdCache;
import com.elverix.net.LoadConfig;
import com.elverix.net.ObjectRequest;

import java.util.List;

public class MdcRecdByPage extends ObjectRequest<MdcRecdByPage> {
    private int size;
    private int offset;
    private int total;
    private List<MdcRecdCache> datas;

    public MdcRecdByPage() {
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<MdcRecdCache> getDatas() {
        return datas;
    }

    public void setDatas(List<MdcRecdCache> datas) {
        this.datas = datas;
    }

    @Override
    public void save(Context ctx, LoadConfig config) {
        super.save(ctx, config);
        if (ctx != null) {
            // save inserts even when no UrlCache is found for the key, while add below skips the
            // insert in that case.
            UrlCache urlCache = BaseDBServer.getInstance(ctx).queryUrl(config.getSaveUrl(), config.getSaveParams());
            MdcCacheServer server = MdcCacheServer.getInstance(ctx);
            server.insert(getResults().getDatas(), urlCache, true);
        }
    }

    @Override
    public void add(Context ctx, LoadConfig config) {
        super.add(ctx, config);
        if (ctx != null) {
            UrlCache urlCache = BaseDBServer.getInstance(ctx).queryUrl(config.getSaveUrl(), config.getSaveParams());
            if (urlCache != null) {
                MdcCacheServer server = MdcCacheServer.getInstance(ctx);
                server.insert(getResults().getDatas(), urlCache, false);
            }
        }
    }
}
