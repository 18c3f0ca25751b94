package com.taltezo.essential.api;

/**
 * Receives the app's reports while reporting is enabled.
 */
public interface Reporter
{
}
