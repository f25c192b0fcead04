/*
 * Speaks text through the operating system's own speech tools by building a command line for the
 * detected platform and running it as a child process on one daemon worker thread. speak calls
 * stop before it submits the new task, so a new utterance replaces the current one. The worker
 * either renders with say and plays with afplay on macOS, runs a PowerShell System.Speech script
 * on Windows, or runs spd-say or espeak on Linux. The running Process and Future are shared
 * between caller threads and the worker under the instance monitor, so stop can destroy the
 * process and interrupt the task. Voice names come from the platform's listing command and are
 * cached in a volatile immutable list that a background thread starts filling at construction.
 */
package com.melvonex.speech;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;

public final class SystemSpeechEngine implements SpeechEngine {
  /**
   * A single worker runs utterances one at a time in submission order, and its daemon thread does
   * not keep the JVM alive.
   */
  private final ExecutorService executor =
      Executors.newSingleThreadExecutor(
          runnable -> {
            Thread thread = new Thread(runnable, "MelvoNex Speech");
            thread.setDaemon(true);
            return thread;
          });
  private final Logger logger;
  private final Platform platform;
  /**
   * activeTask and activeProcess are read and written only while holding this object's monitor, in
   * speak, stop and runProcess.
   */
  private Future<?> activeTask;
  private Process activeProcess;
  /**
   * Stays null until the first load finishes, then holds an immutable list that is never replaced.
   */
  private volatile List<String> cachedVoices;
  private final Object voiceLock = new Object();

  public SystemSpeechEngine(Logger logger) {
    this.logger = logger;
    this.platform = Platform.detect();
    warmVoiceCache();
  }

  @Override
  public boolean isAvailable() {
    // Only the operating system is checked, so on Linux with neither spd-say nor espeak this is
    // true and speak still produces no sound.
    return platform != Platform.UNKNOWN;
  }

  @Override
  public List<String> listVoices() {
    // Double-checked lookup: the volatile field allows a lock-free read once loaded, and the
    // synchronized block ensures the voice commands run at most once at a time. It has its own lock,
    // so speak and stop never wait on the voice commands.
    List<String> voices = cachedVoices;
    if (voices != null) {
      return new ArrayList<>(voices);
    }

    synchronized (voiceLock) {
      voices = cachedVoices;
      if (voices != null) {
        return new ArrayList<>(voices);
      }
      voices = loadVoices();
      // An empty result from a failed listing is cached too, so a failed listing is not retried.
      cachedVoices = List.copyOf(voices);
      return new ArrayList<>(cachedVoices);
    }
  }

  /**
   * Both failure kinds give an empty list, and an interrupt also restores the thread's interrupt
   * flag so the caller can still see it.
   */
  private List<String> loadVoices() {
    try {
      return switch (platform) {
        case MACOS -> listMacVoices();
        case WINDOWS -> listWindowsVoices();
        case LINUX -> listLinuxVoices();
        case UNKNOWN -> List.of();
      };
    } catch (IOException exception) {
      logger.warn("Could not list system voices", exception);
      return List.of();
    } catch (InterruptedException exception) {
      logger.warn("Could not list system voices", exception);
      Thread.currentThread().interrupt();
      return List.of();
    }
  }

  @Override
  public String resolveVoice(String configuredVoice, String languageCode) {
    // A configured name wins after trimming, e.g. "  Alex " becomes "Alex", unless it is blank or
    // one of the system-default labels.
    String voice = normalizeConfiguredVoice(configuredVoice);
    if (!voice.isBlank()) {
      return voice;
    }
    return preferredVoiceForLanguage(listVoices(), languageCode);
  }

  private void warmVoiceCache() {
    // Loading here lets a later resolveVoice usually find the cache ready, and a caller that
    // arrives mid-load waits on voiceLock until it finishes.
    Thread thread = new Thread(this::listVoices, "MelvoNex Voice Cache");
    thread.setDaemon(true);
    thread.start();
  }

  @Override
  public synchronized void speak(String text, String voice, int rate, float volume) {
    // Ignored requests return before stop, so they leave any current speech playing.
    if (!isAvailable() || text == null || text.isBlank()) {
      return;
    }
    stop();
    // The volume is clamped to 0..1 before the task captures it.
    activeTask = executor.submit(() -> runSpeech(text, voice, rate, clampVolume(volume)));
  }

  @Override
  public synchronized void stop() {
    if (activeProcess != null) {
      // Destroying the process first makes a worker blocked in waitFor return, and cancel(true)
      // then interrupts the worker or keeps a queued task from starting.
      activeProcess.destroy();
      activeProcess = null;
    }
    if (activeTask != null) {
      activeTask.cancel(true);
      activeTask = null;
    }
  }

  @Override
  public void close() {
    stop();
    // shutdownNow interrupts the worker and drops queued tasks.
    executor.shutdownNow();
  }

  private void runSpeech(String text, String voice, int rate, float volume) {
    if (platform == Platform.MACOS) {
      runMacSpeech(text, voice, rate, volume);
      return;
    }

    // The MACOS case is here only because a switch expression must cover every constant; that
    // platform returned above.
    List<String> command =
        switch (platform) {
          case MACOS -> List.of();
          case WINDOWS -> windowsSpeakCommand(text, voice, rate, volume);
          case LINUX -> linuxSpeakCommand(text, voice, rate, volume);
          case UNKNOWN -> List.of();
        };
    // An empty command means no usable speech tool was found, and runProcess speaks nothing. The
    // process is tracked so stop() can destroy it.
    runProcess(command, true);
  }

  private void runMacSpeech(String text, String voice, int rate, float volume) {
    Path output = null;
    try {
      // Render to a temporary AIFF file, then play it with afplay at the requested volume.
      output = Files.createTempFile("melvonex-speech-", ".aiff");
      runProcess(macRenderCommand(text, voice, rate, output), true);
      // If stop interrupted the worker during rendering, runProcess restored the interrupt flag,
      // so playback is skipped.
      if (!Thread.currentThread().isInterrupted()) {
        runProcess(List.of("/usr/bin/afplay", "-v", Float.toString(volume), output.toString()), true);
      }
    } catch (IOException exception) {
      logger.warn("Could not prepare macOS speech output", exception);
    } finally {
      // The temporary file is deleted whether rendering finished, failed or was stopped.
      if (output != null) {
        try {
          Files.deleteIfExists(output);
        } catch (IOException exception) {
          logger.debug("Could not delete temporary speech output {}", output, exception);
        }
      }
    }
  }

  private void runProcess(List<String> command, boolean trackProcess) {
    if (command.isEmpty()) {
      return;
    }
    try {
      // Each argument goes straight to the program with no shell, and stderr is merged into
      // stdout.
      Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
      if (trackProcess) {
        synchronized (this) {
          activeProcess = process;
        }
      }
      // This blocks until the command ends, stop destroys the process, or the worker is
      // interrupted.
      process.waitFor();
    } catch (IOException exception) {
      logger.warn("Could not start system speech command", exception);
    } catch (InterruptedException exception) {
      Thread.currentThread().interrupt();
    } finally {
      if (trackProcess) {
        synchronized (this) {
          // A stop that came while the command was starting leaves only the interrupt, so the process
          // it missed is ended here.
          if (activeProcess != null) {
            activeProcess.destroy();
          }
          activeProcess = null;
        }
      }
    }
  }

  /**
   * Builds say -o file, then an optional -v voice, then -r rate and the text as the last argument.
   */
  private static List<String> macRenderCommand(String text, String voice, int rate, Path output) {
    List<String> command = new ArrayList<>();
    command.add("/usr/bin/say");
    command.add("-o");
    command.add(output.toString());
    if (voice != null && !voice.isBlank()) {
      command.add("-v");
      command.add(voice);
    }
    command.add("-r");
    command.add(Integer.toString(rate));
    command.add(text);
    return command;
  }

  private static List<String> windowsSpeakCommand(String text, String voice, int rate, float volume) {
    // 175 maps to the synthesizer's neutral 0 and every 16 units is one step, e.g. 255 gives
    // round(80/16)=5, 100 gives round(-4.6875)=-5, and 400 is clamped to 10; volume 0.5 gives 50.
    int windowsRate = Math.max(-10, Math.min(10, Math.round((rate - 175) / 16.0f)));
    int windowsVolume = Math.max(0, Math.min(100, Math.round(volume * 100.0f)));
    // Both values are placed inside single-quoted PowerShell literals, so their quotes must be
    // doubled.
    String escapedText = escapePowerShell(text);
    String escapedVoice = voice == null ? "" : escapePowerShell(voice);
    StringBuilder script = new StringBuilder();
    script.append("Add-Type -AssemblyName System.Speech; ");
    script.append("$s = New-Object System.Speech.Synthesis.SpeechSynthesizer; ");
    if (!escapedVoice.isBlank()) {
      script.append("$s.SelectVoice('").append(escapedVoice).append("'); ");
    }
    script.append("$s.Rate = ").append(windowsRate).append("; ");
    script.append("$s.Volume = ").append(windowsVolume).append("; ");
    script.append("$s.Speak('").append(escapedText).append("');");
    return List.of("powershell", "-NoProfile", "-Command", script.toString());
  }

  private static List<String> linuxSpeakCommand(String text, String voice, int rate, float volume) {
    if (commandExists("spd-say")) {
      // 175 maps to 0 and every 2.25 units is one step, e.g. 400 gives 100 and 130 gives -20.
      // Volume 0..1 maps linearly to -100..100, so 0.5 gives 0.
      int speechDispatcherRate = Math.max(-100, Math.min(100, Math.round((rate - 175) / 2.25f)));
      int speechDispatcherVolume =
          Math.max(-100, Math.min(100, Math.round(volume * 200.0f - 100.0f)));
      List<String> command = new ArrayList<>();
      command.add("spd-say");
      command.add("-r");
      command.add(Integer.toString(speechDispatcherRate));
      command.add("-i");
      command.add(Integer.toString(speechDispatcherVolume));
      if (voice != null && !voice.isBlank()) {
        // The fallback names from listLinuxVoices are voice types (-t); others are synthesis voices.
        command.add(voice.matches("(fe)?male[123]") ? "-t" : "-y");
        command.add(voice);
      }
      command.add(text);
      return command;
    }

    if (commandExists("espeak")) {
      // Volume 0..1 becomes amplitude 0..200, e.g. 0.5 gives 100, while rate goes through
      // unchanged as -s.
      int amplitude = Math.max(0, Math.min(200, Math.round(volume * 200.0f)));
      List<String> command = new ArrayList<>();
      command.add("espeak");
      command.add("-s");
      command.add(Integer.toString(rate));
      command.add("-a");
      command.add(Integer.toString(amplitude));
      if (voice != null && !voice.isBlank()) {
        command.add("-v");
        command.add(voice);
      }
      command.add(text);
      return command;
    }

    // With neither tool found the command is empty and nothing is spoken.
    return List.of();
  }

  private static float clampVolume(float volume) {
    // NaN would pass through Math.max and Math.min unchanged, so it falls back to full volume
    // instead.
    if (Float.isNaN(volume)) {
      return 1.0f;
    }
    return Math.max(0.0f, Math.min(1.0f, volume));
  }

  private static List<String> listMacVoices() throws IOException, InterruptedException {
    Process process = new ProcessBuilder("/usr/bin/say", "-v", "?").start();
    return readVoiceNames(process, true);
  }

  private static List<String> listWindowsVoices() throws IOException, InterruptedException {
    String script =
        "Add-Type -AssemblyName System.Speech; "
            + "$s = New-Object System.Speech.Synthesis.SpeechSynthesizer; "
            + "$s.GetInstalledVoices() | ForEach-Object { $_.VoiceInfo.Name }";
    Process process = new ProcessBuilder("powershell", "-NoProfile", "-Command", script).start();
    return readVoiceNames(process, false);
  }

  private static List<String> listLinuxVoices() throws IOException, InterruptedException {
    if (commandExists("espeak")) {
      Process process = new ProcessBuilder("espeak", "--voices").start();
      return readEspeakVoices(process);
    }
    // These fixed names match the pattern in linuxSpeakCommand, so they are passed to spd-say with
    // -t.
    return List.of("male1", "male2", "male3", "female1", "female2", "female3");
  }

  private static List<String> readVoiceNames(Process process, boolean firstColumnOnly)
      throws IOException, InterruptedException {
    List<String> voices = new ArrayList<>();
    try (BufferedReader reader =
        new BufferedReader(
            new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
      String line;
      while ((line = reader.readLine()) != null) {
        String trimmed = line.trim();
        if (trimmed.isEmpty()) {
          continue;
        }
        voices.add(firstColumnOnly ? readMacVoiceName(trimmed) : trimmed);
      }
    }
    // The exit status is not checked, so a failing command yields whatever lines it printed; the
    // wait is capped at two seconds after the output ends.
    process.waitFor(2, TimeUnit.SECONDS);
    return voices;
  }

  private static List<String> readEspeakVoices(Process process)
      throws IOException, InterruptedException {
    List<String> voices = new ArrayList<>();
    try (BufferedReader reader =
        new BufferedReader(
            new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
      String line;
      while ((line = reader.readLine()) != null) {
        String trimmed = line.trim();
        // The header line starting with "Pty" is skipped, and the fifth whitespace-separated
        // column is kept from rows that have at least five.
        if (trimmed.isEmpty() || trimmed.startsWith("Pty")) {
          continue;
        }
        String[] columns = trimmed.split("\\s+");
        if (columns.length >= 5) {
          voices.add(columns[4]);
        }
      }
    }
    process.waitFor(2, TimeUnit.SECONDS);
    return voices;
  }

  private static boolean commandExists(String command) {
    try {
      // command -v exits with 0 only when sh finds the program, and a run that takes over one
      // second counts as not found.
      Process process = new ProcessBuilder("sh", "-c", "command -v " + command).start();
      return process.waitFor(1, TimeUnit.SECONDS) && process.exitValue() == 0;
    } catch (IOException | InterruptedException exception) {
      Thread.currentThread().interrupt();
      return false;
    }
  }

  /**
   * Each quote is doubled through the $0 back-reference, e.g. it's becomes it''s.
   */
  private static String escapePowerShell(String value) {
    // PowerShell also treats the typographic single quotes as string delimiters.
    return value.replaceAll("['\u2018\u2019\u201A\u201B]", "$0$0");
  }

  private static String readMacVoiceName(String line) {
    // Splitting at the first run of two or more spaces keeps multi-word names whole, e.g. "Eddy
    // (…)    zh_CN    # …" keeps "Eddy (…)"; splitting on single spaces is the fallback.
    String[] columns = line.trim().split("\\s{2,}", 2);
    if (columns.length > 0 && !columns[0].isBlank()) {
      return columns[0].trim();
    }
    String[] fallbackColumns = line.trim().split("\\s+");
    return fallbackColumns.length == 0 ? line.trim() : fallbackColumns[0];
  }

  private static String normalizeConfiguredVoice(String voice) {
    if (voice == null) {
      return "";
    }
    String trimmed = voice.trim();
    if (trimmed.isEmpty()
        || trimmed.equalsIgnoreCase("system default")
        || trimmed.equals("系统默认")
        || trimmed.equals("系統預設")
        || trimmed.equals("系統默認")) {
      return "";
    }
    return trimmed;
  }

  private static String preferredVoiceForLanguage(List<String> voices, String languageCode) {
    // Lowercasing lets "zh_CN" match, and any other language yields "", which every command
    // builder treats as using the default voice.
    String normalizedLanguage = languageCode == null ? "" : languageCode.toLowerCase(Locale.ROOT);
    if (normalizedLanguage.equals("zh_cn")) {
      return firstAvailable(
          voices,
          "Tingting",
          "Ting-Ting",
          "Eddy (中文（中國大陸）)",
          "Flo (中文（中國大陸）)",
          "Sandy (中文（中國大陸）)",
          "Shelley (中文（中國大陸）)",
          "Reed (中文（中國大陸）)",
          "Rocko (中文（中國大陸）)");
    }
    if (normalizedLanguage.equals("zh_tw")) {
      return firstAvailable(
          voices,
          "Meijia",
          "Mei-Jia",
          "Eddy (中文（台灣）)",
          "Flo (中文（台灣）)",
          "Sandy (中文（台灣）)",
          "Shelley (中文（台灣）)",
          "Reed (中文（台灣）)",
          "Rocko (中文（台灣）)");
    }
    if (normalizedLanguage.equals("zh_hk")) {
      return firstAvailable(voices, "Sinji");
    }
    return "";
  }

  private static String firstAvailable(List<String> voices, String... candidates) {
    // Candidates are tried in order, so the earliest listed candidate that is installed wins, and
    // the installed spelling of its name is returned.
    for (String candidate : candidates) {
      for (String voice : voices) {
        if (voice.equalsIgnoreCase(candidate)) {
          return voice;
        }
      }
    }
    return "";
  }

  private enum Platform {
    MACOS,
    WINDOWS,
    LINUX,
    UNKNOWN;

    /**
     * os.name substrings are tested in order, e.g. "Mac OS X" gives MACOS and "Windows 11" gives
     * WINDOWS, while a name matching none, such as "FreeBSD", gives UNKNOWN.
     */
    static Platform detect() {
      String osName = System.getProperty("os.name", "").toLowerCase(Locale.ROOT);
      if (osName.contains("mac")) {
        return MACOS;
      }
      if (osName.contains("win")) {
        return WINDOWS;
      }
      if (osName.contains("linux")) {
        return LINUX;
      }
      return UNKNOWN;
    }
  }
}
