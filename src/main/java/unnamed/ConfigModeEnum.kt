/*
 * Holds a single pairing mode, EZ; no other mode is defined.
 */
package unnamed

/**
 * The way a device is paired, kept for the pairing guide.
 */
enum class ConfigModeEnum {
    EZ
}
