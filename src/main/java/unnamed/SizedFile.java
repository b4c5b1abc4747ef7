/*
 * An ExamReader that overrides getLimit to return the constant 10.
 */
package unnamed;

import java.io.File;

public class SizedFile extends ExamReader {

	public SizedFile(File file, boolean flag) {
		super(file, flag);
	}
	
	@Override
	public int getLimit()
	{
		return 10;
	}
}
