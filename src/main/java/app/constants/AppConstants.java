/*
 * Read-only instance accessors over static AppConfig fields; instances keep no state, so every
 * instance returns the same values.
 */
package app.constants;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public final class AppConstants {
	@NotNull
	public final String getFlowUuid() {
		return AppConfig.flowUuid;
	}

	public final int getCompanyId() {
		return AppConfig.companyId;
	}

	@NotNull
	public final Map getExtraParams() {
		return AppConfig.extraParams;
	}

	@NotNull
	public final String getSessionId() {
		return AppConfig.sessionId;
	}
}
