/*
 * A provider interface with two type parameters that also exposes its Settings.
 */
package unnamed;

public interface Provider2<T1 extends Object, T2 extends ProviderConfig> extends BaseProvider {

	Settings getSettings();
}
