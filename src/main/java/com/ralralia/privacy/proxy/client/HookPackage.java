/*
 * Filters queryIntentActivities results so activities of apps configured with vid 2 or higher are
 * dropped, except packages starting with "com.google" or "com.samsung". onAfterTransact decodes
 * the ParceledListSlice from the reply, and filterResolveInfos checks each entry against
 * PrivacyConfigManager's apps. The reply is then rewritten with the kept list. Names of dropped
 * packages go to reportBlockedPackages, which queues them in ClientManager and starts a
 * PackageRemover.
 */
package com.ralralia.privacy.proxy.client;

import android.content.pm.ParceledListSlice;
import android.content.pm.ResolveInfo;
import android.os.Parcel;

import com.ralralia.privacy.PApp;
import com.ralralia.privacy.proxy.ClientManager;
import com.ralralia.privacy.proxy.PrivacyConfigManager;
import com.ralralia.privacy.proxy.ReflectHelper;
import com.ralralia.privacy.proxy.support.SystemInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HookPackage extends TransactionHook
{
	private static final String stubDescriptor = "android.content.pm.IPackageManager$Stub";
	private static final String interfaceDescriptor = "android.content.pm.IPackageManager";
	private static final String hookName = "hookpackage";
	enum Methods
	{
		TRANSACTION_queryIntentActivities;
	}

	private String stubName;
	@SuppressWarnings("unused")
	private Methods methods;
	public HookPackage(Methods methods){
		super(stubDescriptor, methods.name());
		this.methods = methods;
		stubName = stubDescriptor;
		ReflectHelper.dumpStaticFields(stubDescriptor);
	}
	
	/**
	 * If the app list is null, the input is returned unchanged. Entries without activityInfo or
	 * applicationInfo are always kept. The loop walks backwards, so kept entries come out
	 * reversed: [A, B, C] with every entry kept yields [C, B, A].
	 */
	private ArrayList filterResolveInfos(ArrayList parceledListSlice){
		List<PApp> list = PrivacyConfigManager.getInstance().getApps(-1);
		android.util.Log.e("hooklog-packag", "filterapp");
		if(list!=null){
			// Apps are indexed by uid; when two share a uid, the later one wins.
			HashMap<Integer, PApp> appsByUid = new HashMap<Integer, PApp>();
			for (int i = 0; i < list.size(); i++) {
				PApp app = list.get(i);
				appsByUid.put(app.uid, app);
			}
			SystemInfo.isMIUI();
			ArrayList kept = new ArrayList();
			ArrayList<String> names = new ArrayList<String>();
			for(int i = parceledListSlice.size()-1; i>=0; i--){
				ResolveInfo resolveInfo = (ResolveInfo)parceledListSlice.get(i);
				if( resolveInfo.activityInfo != null 
						&& resolveInfo.activityInfo.applicationInfo != null){
					String packageName = resolveInfo.activityInfo.packageName;
					Integer uid = resolveInfo.activityInfo.applicationInfo.uid;
					android.util.Log.e("hooklog-app2", packageName);
					PApp configured = appsByUid.get(uid);
					boolean keep = false;
					// Apps that are not configured, and apps with vid 0 or 1, are kept; vid 2 or
					// higher is dropped unless the prefix check below spares it.
					if (configured == null || (configured != null && configured.vid < 2)) {
						keep = true;
					}
					if(keep){
						kept.add(resolveInfo);
					}else if(packageName.startsWith("com.google") || packageName.startsWith("com.samsung")){
						kept.add(resolveInfo);
					}else{
						names.add(packageName);
					}
				}else{
					kept.add(resolveInfo);
				}
			}
			// This is called even when no package was dropped.
			reportBlockedPackages(names);
			parceledListSlice = kept;
		}
		return parceledListSlice;
	}

	/**
	 * Queues the dropped package names in ClientManager and hands them to a PackageRemover.
	 */
	private void reportBlockedPackages(ArrayList names)
	{
		ClientManager.getInstance().enqueueRemoval(names);
		new PackageRemover(this, names).start();
	}
	
	public static List getInstance() {
		List hook = new ArrayList();
		for (Methods m : Methods.values()) {
			hook.add(new HookPackage(m));
		}
		return hook;
	}
	@Override
	public boolean onBeforeTransact(Parcel in, Parcel out, int flags) {
		return false;
	}

	@Override
	public boolean onAfterTransact(Parcel in, Parcel out, int flags, Object result) {
		// The reply holds the exception header, a presence int and the list; the filtered list
		// takes its place.
		out.readException();
		// A presence int of 0 means a null list, and the reply is then not rewritten.
		if (out.readInt() != 0) {
			ArrayList list = filterResolveInfos(new ArrayList(ParceledListSlice.CREATOR.createFromParcel(out).getList()));
			// The reply is cleared, then rebuilt in the same layout: header, presence 1, then the
			// filtered slice.
			out.setDataSize(0);
			out.writeNoException();
			out.writeInt(1);
			new ParceledListSlice(list).writeToParcel(out, 0);
		}
		return true;
	}
}
