package app.constants;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Each getter returns the current AppConfig field, so later changes to that field show through.
 */
public final class AppConstants {
	@NotNull
	public final String getTextConstant() {
		return AppConfig.flowUuid;
	}

	public final int getCountConstant() {
		return AppConfig.companyId;
	}

	@NotNull
	public final Map getTableConstant() {
		return AppConfig.extraParams;
	}

	@NotNull
	public final String getLabelConstant() {
		return AppConfig.sessionId;
	}
}
