/*
 * Names a provider that turns converter input into converter output.
 */
package unnamed;

public interface ConverterListener extends Provider2<ConverterInput, ConverterOutput> {
}
