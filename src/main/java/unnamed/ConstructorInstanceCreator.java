/*
 * Creates objects of rawType through an InstanceAllocator obtained once per creator. Any
 * allocation failure is rethrown as a RuntimeException that names the full type and suggests
 * registering an InstanceCreator.
 */
package unnamed;

import java.lang.reflect.Type;

class ConstructorInstanceCreator implements InstanceConstructor {
	final ConstructorProvider owner;
	final Class rawType;
	final Type type;
	private final InstanceAllocator constructor;

	ConstructorInstanceCreator(ConstructorProvider owner, Class rawType, Type type) {
		this.owner = owner;
		this.rawType = rawType;
		this.type = type;
		this.constructor = InstanceAllocator.create();
	}

	@Override
	public Object construct() {
		try {
			return constructor.newInstance(rawType);
		} catch (Exception e) {
			throw new RuntimeException("Unable to invoke no-args constructor for " + type + ". " + "Register an InstanceCreator with Gson for this type may fix this problem.", e);
		}
	}
}
