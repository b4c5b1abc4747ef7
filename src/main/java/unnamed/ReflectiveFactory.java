/*
 * Creates instances of a requested class by calling, through the mirror helpers, its declared
 * constructor that takes exactly targetClass as its single parameter. The argument is passed to
 * that constructor, so each class c must declare such a constructor.
 */
package unnamed;

import java.lang.reflect.Constructor;

public class ReflectiveFactory<T, A> implements TypeFactory<T, A> {

    private final MirrorFactory converter = new MirrorFactory();
    private final Class<? extends A> targetClass;

    public ReflectiveFactory(Class<? extends A> targetClass) {
        this.targetClass = targetClass;
    }

    @Override
    public T create(Class<? extends T> c, A value) {
        Constructor constructor = converter.getMirror(c).getClassInfo().getDeclared().getConstructor(targetClass);
        return converter.getMirror(c).getInstantiator().withConstructor(constructor).instantiate(value);
    }
}
