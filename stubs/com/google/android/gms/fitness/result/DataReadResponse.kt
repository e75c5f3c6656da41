// Stand-in for com.google.android.gms:play-services-fitness (history read result), not served on
// Maven Central.
package com.google.android.gms.fitness.result

import com.google.android.gms.fitness.data.Bucket

class DataReadResponse(val buckets: List<Bucket>)
