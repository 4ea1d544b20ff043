/*
 * Pairs a doctor-patient relation with its organization for each item of an array response. save
 * runs the base save, looks up the UrlCache row for the same URL and parameters, and turns the
 * items into a list of Dpr rows. In that list the relation ids are unique and each row is stamped
 * with the cache id, its user and group ids and the organization id. It then replaces every stored
 * relation under that cache, the same way Dpr.save does.
 */
package com.elverix.doctor.db.dpr;

import android.content.Context;

import com.elverix.doctor.db.base.BaseDBServer;
import com.elverix.doctor.db.cache.UrlCache;
import com.elverix.doctor.main.more.Org;
import com.elverix.net.ArrayRequest;
import com.elverix.net.LoadConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DprOrg extends ArrayRequest<DprOrg> {

	/**
	 * Each item must have a relation; save reads its id without a null check.
	 */
	private Dpr doctorPatientRelation;
	private Org organization;

	public Dpr getDoctorPatientRelation() {
		return doctorPatientRelation;
	}

	public void setDoctorPatientRelation(Dpr doctorPatientRelation) {
		this.doctorPatientRelation = doctorPatientRelation;
	}

	public Org getOrganization() {
		return organization;
	}

	public void setOrganization(Org organization) {
		this.organization = organization;
	}

	@Override
	public void save(Context ctx, LoadConfig loadConfig) {
		super.save(ctx, loadConfig);
		if (ctx != null) {
			BaseDBServer baseDB = BaseDBServer.getInstance(ctx);
			UrlCache urlCache = baseDB.queryUrl(loadConfig.getSaveUrl(), loadConfig.getSaveParams());
			if (urlCache != null) {
				Map<String, String> keys = new HashMap<String, String>();
				List<DprOrg> listArr = getResults();
				List<Dpr> list = new ArrayList<Dpr>();
				for (DprOrg dprOrg : listArr) {
					Dpr dpr = dprOrg.getDoctorPatientRelation();
					Org org = dprOrg.getOrganization();
					// The first item with a given relation id wins; later items with that id are
					// skipped along with their organization.
					String key = keys.get(dpr.getId() + "");
					if (key == null) {
						dpr.setCacheUrlId(urlCache.get_id());
						dpr.setPatientUid(dpr.getPatient().getId());
						dpr.setGroupId(dpr.getPatientGroup().getId());
						dpr.setDoctorUid(dpr.getDoctor().getId());
						// The organization is optional; without it orgId keeps whatever value the
						// relation already had.
						if (org != null) {
							dpr.setOrgId(org.getId());
						}
						keys.put(dpr.getId() + "", dpr.getId() + "");
						list.add(dpr);
					}
				}

				DprServer dprServer = DprServer.getInstance(ctx);
				// Clears this cache's relations and cached patients before inserting, so a
				// repeated save replaces rather than adds.
				dprServer.delete(urlCache.get_id());// 先删除病人
				dprServer.insert(list);
			}
		}
	}
}
