#!/usr/bin/env bash
# Compiles the Kotlin sources (reading the Java ones beside them) before javac runs, then puts their classes in
# target/classes. kotlinc drops its output folder from its class path, so it writes to its own folder first.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
target="$base/target"
roots=("$target/active-src" "$base/stubs" "$target/generated-sources/r")
[ -n "$(find "$target/active-src" "$base/stubs" -name '*.kt' -print -quit)" ] || exit 0
kc="$target/kotlinc"
compiler="$kc/kotlin-compiler-embeddable.jar:$kc/kotlin-stdlib.jar:$kc/kotlin-script-runtime.jar:$kc/kotlin-daemon-embeddable.jar"
compiler="$compiler:$kc/kotlin-reflect.jar:$kc/trove4j.jar:$kc/kotlinx-coroutines-core-jvm.jar:$kc/annotations.jar"
# The source files, one by one.
find "${roots[@]}" -name '*.kt' -o -name '*.java' | sed 's/.*/"&"/' > "$target/kotlinc-sources.txt"
rm -rf "$target/kotlin-classes"
java -Xmx3g -cp "$compiler" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler \
  -language-version 1.9 -api-version 1.9 -jvm-target 17 -nowarn -no-stdlib -no-reflect \
  -Xplugin="$kc/kotlin-parcelize-compiler.jar" \
  -cp "$target/classes:$(cat "$target/compile-classpath.txt")" \
  -d "$target/kotlin-classes" @"$target/kotlinc-sources.txt"
cp -r "$target/kotlin-classes/." "$target/classes/"
