package io.lanrara.common.presentation.type;

/**
 * What data an admin screen moves in or out.
 */
public enum DataManageType {
    /**
     * This is the only value, so DataTransfer can describe exports alone.
     */
    EXPORT_ONLY
}
