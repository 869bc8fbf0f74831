// Stand-in for the TopOn ad SDK, which no registry serves.
package com.anythink.core.api;

public class ATNetworkConfirmInfo {
}
