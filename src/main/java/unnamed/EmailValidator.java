/*
 * Checks whether a string matches Android's built-in email address pattern in full.
 */
package unnamed;

import android.util.Patterns;

public class EmailValidator extends Matcher {

		private final String email;

		public EmailValidator(final String email) {
			this.email = email;
		}

		@Override
		public boolean isValid() {
			return Patterns.EMAIL_ADDRESS.matcher(this.email).matches();
		}

	}
