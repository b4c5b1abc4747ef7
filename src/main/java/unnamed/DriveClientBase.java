/*
 * A drive client that a nested Builder fills with option objects and then signs in. signIn posts a
 * task to the client's dispatcher. authenticate resets the client and configures its authenticator
 * with the dispatcher, options and callbacks. It then tries silent authentication followed by
 * interactive authentication, and throws AuthException when both fail.
 */
package unnamed;

import android.app.Activity;

public class DriveClientBase extends DriveApi implements DriveClient {

	protected DriveClientBase() {}

	@Override
	public DriveResourceClient getDriveResourceClient() {
		// A new resource client rooted at the service URL plus "/drive" is built on every call.
		return new ExamRootNode(this.getServiceUrl() + "/drive", this, null);
	}

	public static class Builder {
		final DriveClientBase client = new DriveClientBase();

		/**
		 * Static entry point that gives code outside Builder access to the private authenticate
		 * method.
		 */
		static DriveClient access$26800(Builder bld, Activity activity) {
			return bld.authenticate(activity);
		}
		
		public Builder addOption(ExtraOption option) {
			this.client.addOption(option);
			return this;
		}

		public Builder addOption(Context2 factory) {
			this.client.addOption(factory);
			return this;
		}
		
		public Builder addOption(ProviderOption opt) {
			this.client.addOption(opt);
			return this;
		}
		
		public Builder addOption(ApiOption opt) {
			this.client.addOption(opt);
			return this;
		}
		
		private Builder addOption(Logger3 opt) {
			this.client.addOption(opt);
			return this;
		}
		
		public Builder applyConfig(ServiceProvider config) {
			return this.addOption(config.getSessionCache())
					.addOption(config.getConfigStore())

					.addOption(config.getResponseParser()).addOption(config.getErrorHandler())
					.addOption(config.getContext());
		}
		
		public void signIn(Activity activity, TaskCallback<DriveClient> callback) {
			this.client.reset();
			this.client.getDispatcher().post(new SignInTask(this, activity, callback));
		}

		private DriveClient authenticate(Activity activity) {
			this.client.reset();
			this.client.getAuthenticator().configure(this.client.getDispatcher(), this.client.getOptions(), activity, this.client.getCallbacks());
			AuthData siToken;

			siToken = null;
				// Any exception from the silent attempt is swallowed and leaves siToken null, so
				// the interactive path still runs.
				try {
					siToken = this.client.getAuthenticator().trySilent();
				} catch (Exception ex) {
				}
			

			// The || short-circuits, so the interactive prompt runs only when the silent attempt
			// yields no token.
			if (siToken != null || this.client.getAuthenticator().interactive((String) null) != null) {
				return this.client;
			}

			throw new AuthException("Unable to authenticate silently or interactively", AuthErrorCode.AuthenticationFailure);
		}
	}
}
