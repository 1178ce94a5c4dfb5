// Names the merged classes use for androidx.biometric: each points at the real class.
package biometric

typealias PromptSession = androidx.biometric.BiometricPrompt
