/*
 * Supplies object factories: a default one, one per given constructor, and Creators looked up by
 * name.
 */
package unnamed;

import java.lang.reflect.Constructor;

public interface ConstructorProvider2<T> {
	ObjectFactory<T> getDefaultCreator();
	
	<C> ObjectFactory<C> getCreator(Constructor<C> constructor);
	
	Creator getCreatorByName(String name);
}
