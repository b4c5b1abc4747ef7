/*
 * Authenticator settings for the drive client: the permission scopes requested at sign-in,
 * including offline access, and the client id, both passed in through buildOneDriveClient.
 */
package com.valvaren.examtestingengine.app;

import unnamed.AccountAuthenticator;

class OneDriveConfig extends AccountAuthenticator {

    final ExamTestingEngineApplication app;

    OneDriveConfig(final ExamTestingEngineApplication app) {
        this.app = app;
    }

    @Override
    public String[] getScopes() {
        return new String[]{"onedrive.readwrite", "onedrive.appfolder", "wl.offline_access"};
    }

    @Override
    public String getClientId() {
        return "YOUR_ONEDRIVE_CLIENT_ID";
    }
}
