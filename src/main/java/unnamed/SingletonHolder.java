/*
 * Holds a single PackageHelper, created lazily on the first getInstance call and reused after
 * that.
 */
package unnamed;

import android.content.Context;

public class SingletonHolder {
	private static SingletonHolder INSTANCE = new SingletonHolder();
	private PackageHelper instance = null;
	

	public static PackageHelper getInstance(Context context){
		return INSTANCE.getOrCreate(context);
	}
	
/**
 * Synchronized so concurrent first calls build only one PackageHelper; the application context is
 * preferred when it is non-null.
 */
public synchronized PackageHelper getOrCreate(Context context) {
    if (instance == null) {
    	if(context.getApplicationContext()!=null)
        instance = new PackageHelper(context.getApplicationContext());
    	else
    		instance = new PackageHelper(context);
    }
    return instance; 

  	
}
	
}
