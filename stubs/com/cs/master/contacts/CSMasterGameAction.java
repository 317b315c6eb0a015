// Stand-in for the aggregation framework's game actions that a role submission names.
package com.cs.master.contacts;

public enum CSMasterGameAction {
    ENTER_SERVER, CREATE_ROLE, UPGRADE
}
